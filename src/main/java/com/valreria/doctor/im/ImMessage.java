/*
 * Defines the app's message abstraction apart from any chat SDK. It covers identity and
 * conversation, a kind and parsed content, preview text, sender details, send status and
 * direction, media URIs and download progress, and a caller-owned tag. getMessageObject and
 * setMessageObject expose and replace the underlying SDK object.
 */
package com.valreria.doctor.im;

public interface ImMessage {
    public String getMessageId();
    public String getConversationId();
    public Object getContent();
    public ImMessageType getType();
    public Object getToken();
    public String getText();
    public Object getTag();
    public String getSenderName();
    public String getSenderId();
    public String getSenderAvatar();

    public String getOrderId();

    public long getTime();
    public void setTag(Object t);
    public void setRead(boolean read);

    public boolean isRead();
    public ImMessageStatus getSendStatus();
    public boolean isSendMessage();
    public Object getMessageObject();
    public void setMessageObject(Object obj);
    public double getDuration();
    public String getUri();
    public String getRemoteUri();
    public String getImageUri();
    public String getImageThumbnailUri();
    public void downloadFileInMessage();
    public void setProgress(int p);
    public int getProgress();

}
