package com.valreria.doctor.widget.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that pins a group header at the top. While the first visible row belongs to
 * an expanded group, the header view is bound through the adapter's getGroupView and drawn over
 * the top, pushed up by the next group's row. A tap on the pinned header collapses its group.
 */
public class TreeView extends ExpandableListView {
    private View mHeader;
    /** Group shown in the pinned header, or -1 when it is hidden. */
    private int mHeaderGroup = -1;
    private int mHeaderBottom;
    private boolean mHeaderTap;
    private float mDownY;
    private final int mTouchSlop;

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        mHeader = header;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mHeaderGroup = -1;
        if (mHeader == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        if (group < 0 || !isGroupExpanded(group)) {
            return;
        }
        getExpandableListAdapter().getGroupView(group, true, mHeader, this);
        mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
        int top = 0;
        View next = getChildAt(1);
        if (next != null && getPackedPositionGroup(getExpandableListPosition(first + 1)) != group) {
            top = Math.min(0, next.getTop() - mHeader.getHeight());
        }
        mHeaderGroup = group;
        mHeaderBottom = top + mHeader.getHeight();
        int saved = canvas.save();
        canvas.translate(0, top);
        mHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHeaderTap = mHeaderGroup >= 0 && ev.getY() < mHeaderBottom;
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mHeaderTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mHeaderTap) {
                    // The row under the header must not see the tap.
                    mHeaderTap = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    int group = mHeaderGroup;
                    collapseGroup(group);
                    setSelectedGroup(group);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
