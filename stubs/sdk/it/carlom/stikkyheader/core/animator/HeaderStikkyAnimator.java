// Stand-in for the StikkyHeader library: base of the header animators. Subclasses say in
// getAnimatorBuilder which views of the header move; StikkyHeaderListView reports each header
// translation here.
package it.carlom.stikkyheader.core.animator;

import android.view.View;

public abstract class HeaderStikkyAnimator {
    private View mHeader;
    private AnimatorBuilder mBuilder;

    /**
     * Called once, after the header is known, so it may look views up in getHeader().
     */
    public abstract AnimatorBuilder getAnimatorBuilder();

    public View getHeader() {
        return mHeader;
    }

    public void setupAnimator(View header) {
        mHeader = header;
        mBuilder = getAnimatorBuilder();
    }

    /**
     * translationY is the header's current translation, 0 at rest and negative when slid up.
     */
    public void onHeaderTranslated(float translationY) {
        if (mBuilder != null) {
            mBuilder.animate(translationY);
        }
    }
}
