package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the Easemob IM SDK: a body whose file lives at remoteUrl in the cloud and is
 * fetched to localUrl by EMChatManager.asyncFetchMessage, which then sets downloaded.
 */
public abstract class FileMessageBody extends MessageBody {
    String localUrl;
    String remoteUrl;
    EMCallBack downloadCallback;
    public boolean downloaded = false;

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setDownloadCallback(EMCallBack callback) {
        downloadCallback = callback;
    }
}
