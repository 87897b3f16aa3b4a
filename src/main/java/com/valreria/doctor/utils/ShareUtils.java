/*
 * Shares content to WeChat and Weibo through their SDKs, loading images with Glide at 120 by 120
 * pixels before building each request. The WeChat paths compress a bitmap to PNG bytes as the
 * message thumbnail and hand the message to share, which sets the scene from ShareType. For web
 * pages on either platform, an empty picture URL or a failed image load falls back to the launcher
 * icon. shareTextAndPic and sendPicByWeibo show a toast on load failure and send nothing.
 */
package com.valreria.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valreria.doctor.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
    public static final int WE_CHAT_SHARE_FAIL = -1;
    public static final int WE_CHAT_SHARE_REST = 0;
    public static final int WE_CHAT_SHARE_SUCCESS = 1;
    private static ShareUtils mShareUtils;

    private ShareUtils() {

    }
    /**
     * Creates the single shared instance lazily on the first call, with no locking.
     */
    public static ShareUtils getInstance(){
        if(mShareUtils == null){
            mShareUtils = new ShareUtils();
        }
        return mShareUtils;
    }

    /**
     * The loaded picture is used only as thumbData; no media object is attached to the message.
     */
    public void shareTextAndPic(final Context context, final ShareType shareType, String url){

        // A WeChat API object is created and registered again on each share call.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        final WXMediaMessage wxMediaMessage = new WXMediaMessage();
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(120,120) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                    glideAnimation) {
                // Passes false so the bitmap delivered by Glide is not recycled here.
                wxMediaMessage.thumbData = bitmapToByteArray(resource, false);
                share(wxapi, wxMediaMessage, shareType, "img");
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(context, "网络错误,分享失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a WeChat web page message; an empty title is replaced by a default title string.
     */
    private void sendWebPage(Context context, final ShareType shareType, String url, String
            title, String desc, Bitmap bitmap) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = TextUtils.isEmpty(title) ? "找明医" : title;
        wxMediaMessage.description = desc;
        // Passing true recycles the bitmap after compression, so the caller must not use it again.
        wxMediaMessage.thumbData = bitmapToByteArray(bitmap, true);
        share(wxapi, wxMediaMessage, shareType, "webpage");
    }

    public void sendWebPage(final Context context, final ShareType shareType, final
    String url, final String title, final String desc, final String picUrl) {
        // Chooses the thumbnail source: the launcher icon when picUrl is empty, otherwise an
        // asynchronous Glide load.
        if (TextUtils.isEmpty(picUrl)) {
            Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
            sendWebPage(context, shareType, url, title, desc, bt);
        } else {
            Glide.with(context).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>(120,
                    120) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                        glideAnimation) {
                    sendWebPage(context, shareType, url, title, desc, resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load still shares the page, using the launcher icon instead of
                    // aborting.
                    Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_launcher);
                    sendWebPage(context, shareType, url, title, desc, bt);

                }
            });
        }
    }

    private void share(IWXAPI iwxapi, WXMediaMessage msg, ShareType shareType, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type prefix followed by the current time in milliseconds, for
        // example img plus the millisecond count.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // WECHAT_FRIEND goes to a chat session; every other value goes to the timeline.
        req.scene = shareType.equals(ShareType.WECHAT_FRIEND) ? SendMessageToWX.Req
                .WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    /**
     * 将bitmap转换为byte[],是否回收源文件
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */
    public byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress, when the pixels are already in the stream.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends only an image object to Weibo, with no text or web page attached.
     */
    public void sendPicByWeibo(final Activity activity, String url, final IWeiboShareAPI mWeiboShareAPI) {
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>(120, 120) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(resource);
                weiboMessage.imageObject = imageObject;


                // 初始化从第三方到微博的消息请求
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // 用transaction唯一标识一个请求
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                // 3. 发送请求消息到微博，唤起微博分享界面
                mWeiboShareAPI.sendRequest(activity, request);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(activity, "网络错误,分享失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirrors the WeChat web page path: the launcher icon stands in when picUrl is empty or the
     * image fails to load.
     */
    public void sendWebPageByWeibo(final Activity activity, final String url, final String title,
                                   final IWeiboShareAPI mWeiboShareAPI, final String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            Bitmap bt = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ic_launcher);
            sendWebPageByWeibo(activity, url, title, mWeiboShareAPI, bt);
        } else {
            Glide.with(activity).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>(120,
                    120) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                        glideAnimation) {
                    sendWebPageByWeibo(activity, url, title, mWeiboShareAPI, resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    Bitmap bt = BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.ic_launcher);
                    sendWebPageByWeibo(activity, url, title, mWeiboShareAPI, bt);
                }
            });
        }

    }


    /**
     * 发送webPage
     *
     * @param activity
     * @param url
     * @param title
     * @param mWeiboShareAPI
     * @param bt
     */
    private void sendWebPageByWeibo(Activity activity, String url, String title, IWeiboShareAPI mWeiboShareAPI, Bitmap bt) {
        // The text object, image object and web page object together form one multi-part Weibo
        // message.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        // The %2$s specifier selects the second argument, so the text is the url followed by the
        // suffix; title appears only in the web page object.
        textObject.text = String.format("%2$s（分享自 找明医-医生端)", title, url);
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        // The same bitmap serves as both the attached image and the page thumbnail below.
        imageObject.setImageObject(bt);
        weiboMessage.imageObject = imageObject;

        // 初始化网页消息
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID gives each shared web page object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = "找明医";

        mediaObject.setThumbImage(bt);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "找明医";
        weiboMessage.mediaObject = mediaObject;
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request);
    }


    /**
     * Selects the WeChat scene in share: WECHAT_FRIEND maps to a chat session and WECHAT_CIRCLE to
     * the timeline.
     */
    public enum ShareType {
        WECHAT_FRIEND, WECHAT_CIRCLE
    }
}
