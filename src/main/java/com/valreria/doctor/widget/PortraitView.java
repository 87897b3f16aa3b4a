package com.valreria.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar image. A plain ImageView that crops its picture to fill the square it is given.
 */
public class PortraitView extends ImageView {

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
