// Stand-in for the Weibo SDK: the share entry point, made by WeiboShareSDK.createWeiboAPI.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    /**
     * Hands the share to the Weibo app; false when it cannot be handed over.
     */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
