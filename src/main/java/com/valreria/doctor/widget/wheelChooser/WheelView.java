package com.valreria.doctor.widget.wheelChooser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valreria.doctor.R;

/**
 * Vertical picker. It draws about five rows from an ArrayWheelAdapter, with the current one in the
 * centre between two lines and the others faded. Dragging moves the rows and, on release, the
 * wheel settles on the row nearest the centre; a tap on another row moves to that row. All rows
 * share the height of the tallest one, so two-line rows are not clipped.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;
    private static final int FADED_ALPHA = 100;

    private ArrayWheelAdapter<?> mAdapter;
    /** Rows inflated for the current adapter, built on the next measure. */
    private View[] mRows;
    private int mItemHeight = 1;
    private int mCurrent;
    /** How far the rows are dragged down from the rest position, in pixels. */
    private float mOffset;
    private float mLastY;
    private float mDownY;
    private boolean mDragged;
    private ValueAnimator mSnap;
    private final Paint mLinePaint = new Paint();
    private final int mTouchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(getResources().getColor(R.color.divider_color));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows another adapter's rows. The current item is kept when it still fits, else clamped.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mRows = null;
        setCurrentItem(mCurrent);
        requestLayout();
    }

    /**
     * Moves straight to the row, clamped to the adapter's range, and redraws even when the index
     * equals the current one.
     */
    public void setCurrentItem(int index) {
        if (mSnap != null) {
            mSnap.cancel();
        }
        mCurrent = Math.max(0, Math.min(index, getCount() - 1));
        mOffset = 0;
        invalidate();
    }

    /**
     * The centre row, always within 0..count-1 (0 when there are no rows).
     */
    public int getCurrentItem() {
        return mCurrent;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRows == null) {
            mRows = new View[getCount()];
            for (int i = 0; i < mRows.length; i++) {
                mRows[i] = mAdapter.getItemView(i);
            }
        }
        int rowWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int maxHeight = 0;
        View[] measured = mRows.length > 0 || mAdapter == null ? mRows : new View[]{mAdapter.getEmptyItemView()};
        for (View row : measured) {
            int height = row.getLayoutParams().height;
            row.measure(rowWidthSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, row.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, row.getMeasuredHeight());
        }
        mItemHeight = Math.max(maxHeight, 1);
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
        for (View row : mRows) {
            row.measure(widthSpec, heightSpec);
            row.layout(0, 0, right - left, mItemHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRows == null) {
            return;
        }
        int width = getWidth();
        float centreTop = (getHeight() - mItemHeight) / 2f;
        int reach = getHeight() / 2 / mItemHeight + 2;
        for (int i = Math.max(0, mCurrent - reach); i <= Math.min(mRows.length - 1, mCurrent + reach); i++) {
            float top = centreTop + (i - mCurrent) * mItemHeight + mOffset;
            boolean centre = Math.abs(top - centreTop) < mItemHeight / 2f;
            int saved = canvas.saveLayerAlpha(0, top, width, top + mItemHeight, centre ? 255 : FADED_ALPHA);
            canvas.translate(0, top);
            mRows[i].draw(canvas);
            canvas.restoreToCount(saved);
        }
        canvas.drawLine(0, centreTop, width, centreTop, mLinePaint);
        canvas.drawLine(0, centreTop + mItemHeight, width, centreTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSnap != null) {
                    mSnap.cancel();
                }
                mLastY = mDownY = event.getY();
                mDragged = false;
                // The wheel keeps vertical drags even inside a scrolling parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    dragBy(event.getY() - mLastY);
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    // A tap on a row above or below the centre moves to it.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    setCurrentItem(mCurrent + rows);
                    break;
                }
                snap();
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
        }
        return true;
    }

    /**
     * Moves the rows; the current item follows whichever row crosses the centre. At either end the
     * rows can be pulled at most one row past it.
     */
    private void dragBy(float dy) {
        mOffset += dy;
        while (mOffset > mItemHeight / 2f && mCurrent > 0) {
            mCurrent--;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2f && mCurrent < getCount() - 1) {
            mCurrent++;
            mOffset += mItemHeight;
        }
        mOffset = Math.max(-mItemHeight, Math.min(mItemHeight, mOffset));
        invalidate();
    }

    private void snap() {
        mSnap = ValueAnimator.ofFloat(mOffset, 0);
        mSnap.setDuration(150);
        mSnap.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSnap.start();
    }
}
