package com.valreria.doctor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images (http(s):// or file:// URIs) into views asynchronously with Universal Image
 * Loader, which is set up on first use. Pictures are cached in memory and on disk.
 */
public class BitmapLoader {

    private static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    private static DisplayImageOptions.Builder options() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * defaultResId is shown while loading, on failure and for a null or empty uri.
     */
    public static void displayImage(Context context, String uri, ImageView imageView, int defaultResId) {
        DisplayImageOptions options = options().showImageOnLoading(defaultResId)
                .showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId).build();
        getLoader(context).displayImage(uri, imageView, options);
    }

    public static void displayImage(Context context, String uri, ImageView imageView) {
        getLoader(context).displayImage(uri, imageView, options().build());
    }

    public static void displayImage(Context context, String uri, ImageView imageView, ImageLoadingListener listener) {
        getLoader(context).displayImage(uri, imageView, options().build(), listener);
    }
}
