package com.valreria.doctor.widget.swipelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List row that slides its surface (second child) to the left to reveal the bottom view (first
 * child), which sits at the right edge. A tap on a closed row is passed to the enclosing list as an
 * item click; a tap on an open row closes it. With swipe disabled the row leaves all touches to the
 * list.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onOpen(SwipeLayout layout);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private boolean mSwipeEnabled = true;
    private boolean mOpen;
    /** Left edge of the surface, kept across layouts. */
    private int mSurfaceLeft;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mSwipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragRange();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getDragRange(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mSurfaceLeft = left;
                updateBottomView();
                invalidate();
                for (SwipeListener listener : mListeners) {
                    listener.onUpdate(SwipeLayout.this, left, top);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : mListeners) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // A fling decides; otherwise the row opens when more than half is revealed.
                boolean open = xvel < 0 || (xvel == 0 && -mSurfaceLeft > getDragRange() / 2);
                mDragHelper.settleCapturedViewAt(open ? -getDragRange() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    setOpenState(mSurfaceLeft != 0);
                }
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void setSwipeEnable(boolean enable) {
        mSwipeEnabled = enable;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * Slides the surface open to reveal the whole bottom view.
     */
    public void open() {
        if (mDragHelper.smoothSlideViewTo(getSurfaceView(), -getDragRange(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setOpenState(true);
        }
    }

    public void close(boolean smooth) {
        if (smooth) {
            if (mDragHelper.smoothSlideViewTo(getSurfaceView(), 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
        } else {
            mDragHelper.abort();
            getSurfaceView().offsetLeftAndRight(-getSurfaceView().getLeft());
            mSurfaceLeft = 0;
            updateBottomView();
            invalidate();
        }
        setOpenState(false);
    }

    private void setOpenState(boolean open) {
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        for (SwipeListener listener : mListeners) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    /**
     * How far the surface opens: from the left edge of the bottom view's content to its right
     * edge, so a full-width bottom view with right-aligned buttons opens by the buttons' width.
     */
    private int getDragRange() {
        View bottomView = getBottomView();
        int contentLeft = 0;
        if (bottomView instanceof ViewGroup && ((ViewGroup) bottomView).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) bottomView;
            contentLeft = bottomView.getWidth();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() != GONE) {
                    contentLeft = Math.min(contentLeft, group.getChildAt(i).getLeft());
                }
            }
        }
        return bottomView.getWidth() - contentLeft;
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private View getSurfaceView() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        int width = right - left;
        bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        getSurfaceView().offsetLeftAndRight(mSurfaceLeft);
        updateBottomView();
    }

    /**
     * A closed row hides its bottom view, so a tap on the surface never reaches the buttons
     * under it.
     */
    private void updateBottomView() {
        getBottomView().setVisibility(mSurfaceLeft == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != getBottomView()) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Only the part uncovered by the surface is drawn, so a see-through surface hides it too.
        int saved = canvas.save();
        canvas.clipRect(getSurfaceView().getRight(), 0, getWidth(), getHeight());
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return mSwipeEnabled && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        float dx = Math.abs(event.getX() - mDownX);
        float dy = Math.abs(event.getY() - mDownY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dx > mTouchSlop && dx > dy) {
                    // A sideways drag keeps the list from scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dx < mTouchSlop && dy < mTouchSlop) {
                    if (mOpen) {
                        close(true);
                    } else {
                        performItemClick();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Reports this row to the nearest enclosing AdapterView as an item click.
     */
    private void performItemClick() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
