/*
 * Draws a page indicator as a row of gray dots with one yellow dot laid over it and slid sideways
 * by translation. init builds the dots for a count and must run before scroll can move anything.
 * scroll then takes a page index plus a fractional offset and places the yellow dot at or between
 * dot positions.
 */
package com.valreria.doctor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valreria.doctor.R;

public class IndicatorView extends FrameLayout {

    private ImageView mIndicatorView;
    private LinearLayout mLinearLayout;

    private int mIndicatorMargin;
    private int mIndicatorRadius;

    /**
     * -1 means no row has been built yet, so the first init call rebuilds even for a count of 0.
     */
    private int mTotalNum = -1;

    /**
     * Page index plus fractional offset, stored even before the yellow dot exists.
     */
    private float mIndicatorPosition;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int num) {
        // The same count as last time skips the rebuild and only resets the yellow dot to the
        // first slot below.
        if (num != mTotalNum) {
            mTotalNum = num;

            Resources resources = getContext().getResources();
            mIndicatorMargin = resources.getDimensionPixelSize(R.dimen.indicator_margin);
            mIndicatorRadius = resources.getDimensionPixelSize(R.dimen.indicator_radius);

            if (mLinearLayout != null) {
                removeView(mLinearLayout);
            }
            mLinearLayout = new LinearLayout(getContext());
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < num; i++) {
                ImageView view = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorRadius, mIndicatorRadius);
                // Each dot takes radius plus one full margin of width, half on each side, which is
                // the step scroll uses.
                params.setMargins(mIndicatorMargin / 2, 0, mIndicatorMargin / 2, 0);
                view.setImageResource(R.drawable.indicator_gray_ball);
                mLinearLayout.addView(view, params);
            }
            LayoutParams linearLayoutLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The row is added before the yellow dot, so the yellow dot is drawn on top of it.
            addView(mLinearLayout, linearLayoutLayoutParams);

            if (mIndicatorView != null) {
                removeView(mIndicatorView);
            }
            ImageView indicatorView = new ImageView(getContext());
            LayoutParams indicatorLayoutParams = new LayoutParams(mIndicatorRadius, mIndicatorRadius);
            mIndicatorView = indicatorView;
            mIndicatorView.setImageResource(R.drawable.indicator_yellow_ball);
            addView(indicatorView, indicatorLayoutParams);
        }
        scroll(0, 0);
    }

    public void scroll(int position, float positionOffset) {
        mIndicatorPosition = position + positionOffset;
        if (mIndicatorView != null) {
            // Offset = half margin + (margin + radius) × position. With margin 8 and radius 10,
            // position 1.5 gives 4 + 18 × 1.5 = 31 px, midway between the second dot at 22 and the
            // third at 40.
            float leftPadding = mIndicatorMargin / 2f + (mIndicatorMargin + mIndicatorRadius) * mIndicatorPosition;
            mIndicatorView.setTranslationX(leftPadding);
        }
    }

}
