package com.easemob;

/**
 * Stand-in for the Easemob IM SDK: result callback of login, send and download calls.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    /**
     * progress runs from 0 to 100.
     */
    void onProgress(int progress, String status);
}
