/*
 * Provides a Picasso transformation that caps decoded pictures at the screen's longer side,
 * keeping the aspect ratio.
 */
package com.valreria.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso helpers.
 */
public class PicassoUtils {

    /**
     * Scales a picture down so that its longer side is at most the screen's longer side; smaller
     * pictures pass through unchanged.
     */
    public class CutSizeTransformation implements Transformation {
        private final int mMaxSize;

        public CutSizeTransformation(Context context) {
            // The longer of width and height is taken so the cap does not change with orientation.
            mMaxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int longer = Math.max(source.getWidth(), source.getHeight());
            if (longer <= mMaxSize) {
                return source;
            }
            // For example, a 4000x3000 picture on a 1080x1920 screen gives scale 0.48 and becomes
            // 1920x1440.
            float scale = (float) mMaxSize / longer;
            Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                    Math.round(source.getHeight() * scale), true);
            // Picasso requires the source to be recycled when a different bitmap is returned.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // The size is part of the key, so results for different screen sizes are cached apart.
            return "CutSize" + mMaxSize;
        }
    }
}
