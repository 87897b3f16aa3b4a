// Stand-in for the StikkyHeader library: builds a StikkyHeaderListView that keeps a header view
// standing over a ListView and slides it up with the list until only its minimum height is left.
package it.carlom.stikkyheader.core;

import android.view.View;
import android.widget.ListView;

import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

public class StikkyHeaderBuilder {
    private final ListView mListView;
    private View mHeader;
    private int mMinHeight;
    private HeaderStikkyAnimator mAnimator;

    private StikkyHeaderBuilder(ListView listView) {
        mListView = listView;
    }

    public static StikkyHeaderBuilder stickTo(ListView listView) {
        return new StikkyHeaderBuilder(listView);
    }

    /**
     * The header must be a sibling drawn over the list (for example in the same FrameLayout).
     */
    public StikkyHeaderBuilder setHeader(View header) {
        mHeader = header;
        return this;
    }

    /**
     * The part of the header, from its bottom, that stays visible however far the list scrolls.
     */
    public StikkyHeaderBuilder minHeightHeaderDim(int resDimen) {
        mMinHeight = mListView.getResources().getDimensionPixelSize(resDimen);
        return this;
    }

    public StikkyHeaderBuilder animator(HeaderStikkyAnimator animator) {
        mAnimator = animator;
        return this;
    }

    /**
     * Must run before the list's adapter is set, since it adds a list header.
     */
    public StikkyHeaderListView build() {
        return new StikkyHeaderListView(mListView, mHeader, mMinHeight, mAnimator);
    }
}
