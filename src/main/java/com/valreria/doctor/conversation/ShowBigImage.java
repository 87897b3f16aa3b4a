/*
 * Shows one image full screen in a PhotoView and closes when the image is tapped. openActivity
 * puts the image URI under the "uri" extra, and onCreate reads it back from there. The load
 * reports its progress through the listener's callbacks. The spinner shows when loading starts and
 * hides when the load completes, fails or is cancelled.
 */
package com.valreria.doctor.conversation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.utils.BitmapLoader;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShowBigImage extends BaseActivity {
    private static final String TAG = "ShowBigImage";

    private PhotoView image;
    private ProgressBar loadLocalPb;
    private ProgressDialog pd;

    public static void openActivity(Context context, String uri) {
        Intent intent = new Intent(context, ShowBigImage.class);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_pager_image);

        image = (PhotoView) findViewById(R.id.image);
        loadLocalPb = (ProgressBar) findViewById(R.id.loading);
        String uri = getIntent().getStringExtra("uri");
        // The spinner stays hidden until the loader reports that loading has started.
        loadLocalPb.setVisibility(View.GONE);

        BitmapLoader.displayImage(this, uri, image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                loadLocalPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                loadLocalPb.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                loadLocalPb.setVisibility(View.GONE);
                // Tap-to-close is attached only after a successful load, so after a failed or
                // cancelled load a tap does nothing and only the back key leaves.
                image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View tappedView, float x, float y) {
                        finish();
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                loadLocalPb.setVisibility(View.GONE);
            }
        });
	}

}
