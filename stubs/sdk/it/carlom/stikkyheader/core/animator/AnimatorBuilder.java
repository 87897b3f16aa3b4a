// Stand-in for the StikkyHeader library: the header animations. Only vertical parallax is offered:
// such a view moves at half the header's speed, so it lags behind as the header slides up.
package it.carlom.stikkyheader.core.animator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {
    private final List<View> mParallaxViews = new ArrayList<>();

    public static AnimatorBuilder create() {
        return new AnimatorBuilder();
    }

    public AnimatorBuilder applyVerticalParallax(View view) {
        mParallaxViews.add(view);
        return this;
    }

    void animate(float headerTranslationY) {
        for (View view : mParallaxViews) {
            view.setTranslationY(-headerTranslationY / 2);
        }
    }
}
