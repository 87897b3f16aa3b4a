// Stand-in for the StikkyHeader library: moves the header with a ListView. A transparent list
// header as tall as the header keeps the first rows below it; as the list scrolls the header
// translates up until its minimum height remains, and the animator moves its parallax views.
// Both scroll callbacks are passed on to the listener set with setOnScrollListener.
package it.carlom.stikkyheader.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

public class StikkyHeaderListView implements AbsListView.OnScrollListener {
    private final View mHeader;
    private final int mMinHeight;
    private final HeaderStikkyAnimator mAnimator;
    private final View mFakeHeader;
    private AbsListView.OnScrollListener mDelegate;

    StikkyHeaderListView(final ListView listView, View header, int minHeight, HeaderStikkyAnimator animator) {
        mHeader = header;
        mMinHeight = minHeight;
        mAnimator = animator;
        // Sized from a first measure of the header, so the list starts with the fake header in
        // place even before the header's own layout.
        header.measure(View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFakeHeader = new View(listView.getContext());
        mFakeHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                header.getMeasuredHeight()));
        listView.addHeaderView(mFakeHeader, null, false);
        listView.setOnScrollListener(this);
        if (animator != null) {
            animator.setupAnimator(header);
        }
        // The fake header follows the header's height whenever a layout changes it.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = mFakeHeader.getLayoutParams();
                if (params.height != mHeader.getHeight()) {
                    params.height = mHeader.getHeight();
                    mFakeHeader.setLayoutParams(params);
                }
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mDelegate = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mDelegate != null) {
            mDelegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int maxTranslation = mHeader.getHeight() - mMinHeight;
        // Once the fake header has left the list, the header is fully slid up.
        int scrolled = maxTranslation;
        if (firstVisibleItem == 0 && view.getChildCount() > 0) {
            scrolled = -view.getChildAt(0).getTop();
        }
        float translation = -Math.max(0, Math.min(scrolled, maxTranslation));
        mHeader.setTranslationY(translation);
        if (mAnimator != null) {
            mAnimator.onHeaderTranslated(translation);
        }
        if (mDelegate != null) {
            mDelegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
