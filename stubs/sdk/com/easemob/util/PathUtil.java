package com.easemob.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Easemob IM SDK: the folder where chat images are stored, set up by
 * EMChatManager.init.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File imagePath;

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(Context context) {
        imagePath = new File(context.getFilesDir(), "easemob/image");
        imagePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }
}
