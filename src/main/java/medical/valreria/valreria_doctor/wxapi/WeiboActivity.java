package medical.valreria.valreria_doctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.valreria.doctor.utils.ShareUtils;

/**
 * Shares a web page to Weibo, then closes. Without the Weibo app it only says so. The share is
 * sent once ShareUtils has the picture, so the screen stays until then.
 */
public class WeiboActivity extends Activity {
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PIC_URL = "pic_url";

    /**
     * Any argument may be null.
     */
    public static void shareByWeibo(Activity activity, String url, String title, String picUrl) {
        Intent intent = new Intent(activity, WeiboActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PIC_URL, picUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
        if (!api.isWeiboAppInstalled()) {
            Toast.makeText(this, "未安装微博客户端，无法分享", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        // Wraps the API so the outcome is shown and the screen closed when the request goes out.
        ShareUtils.getInstance().sendWebPageByWeibo(this, intent.getStringExtra(EXTRA_URL),
                intent.getStringExtra(EXTRA_TITLE), new IWeiboShareAPI() {
                    @Override
                    public boolean isWeiboAppInstalled() {
                        return api.isWeiboAppInstalled();
                    }

                    @Override
                    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                        boolean sent = api.sendRequest(activity, request);
                        Toast.makeText(activity, sent ? "已转到微博分享" : "分享失败", Toast.LENGTH_SHORT).show();
                        finish();
                        return sent;
                    }
                }, intent.getStringExtra(EXTRA_PIC_URL));
    }
}
