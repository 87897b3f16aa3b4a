package com.valreria.doctor.utils;

import android.widget.ImageView;

import com.valreria.doctor.R;

/**
 * Avatar display for patients.
 */
public class BitmapUtils {

    /**
     * Shows the patient's cached or remote avatar, with the default portrait until it loads.
     */
    public static void showAvatar(String patientId, String avatar, ImageView imageView) {
        BitmapLoader.displayImage(imageView.getContext(), PathUtils.getRealAvatarPath(patientId, avatar),
                imageView, R.drawable.default_icon_88);
    }
}
