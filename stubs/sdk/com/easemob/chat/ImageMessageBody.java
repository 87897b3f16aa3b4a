package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK: the body of an image message. The stand-in keeps no secret,
 * so getSecret returns null.
 */
public class ImageMessageBody extends FileMessageBody {
    private final String thumbnailUrl;

    public ImageMessageBody(String remoteUrl, String thumbnailUrl, String localUrl) {
        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.localUrl = localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSecret() {
        return null;
    }
}
