package com.valreria.doctor.utils;

import com.valreria.doctor.App;

import java.io.File;

/**
 * Where the app keeps downloaded files: patient avatars under cache/avatar/&lt;patientId&gt; and
 * chat pictures under cache/chat/&lt;conversationId&gt;/&lt;messageId&gt;.jpg (thumbnails with the
 * suffix _thumb).
 */
public class PathUtils {

    /**
     * The cached avatar as a file:// URI when there is one, else the avatar URL itself.
     */
    public static String getRealAvatarPath(String patientId, String avatar) {
        File file = new File(new File(App.getInstance().getCacheDir(), "avatar"), patientId);
        return file.exists() ? "file://" + file.getAbsolutePath() : avatar;
    }

    public static boolean isImageFileExist(String conversationId, String messageId, boolean thumb) {
        return new File(getPicturePathByMessageId(conversationId, messageId, thumb)).exists();
    }

    /**
     * Absolute path of the picture of a chat message, whether or not it has been saved yet.
     */
    public static String getPicturePathByMessageId(String conversationId, String messageId, boolean thumb) {
        File dir = new File(new File(App.getInstance().getCacheDir(), "chat"), conversationId);
        return new File(dir, messageId + (thumb ? "_thumb" : "") + ".jpg").getAbsolutePath();
    }
}
