/*
 * Shows one image full screen in a zoomable PhotoView, taking the image location from the "uri"
 * extra that openActivity sets. onCreate hands the URI to BitmapLoader with a listener that shows
 * the progress bar while loading and hides it on completion, failure or cancellation. Only after a
 * successful load does a tap on the image close the screen.
 */
package com.valreria.doctor.mainpage;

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

/**
 * 下载显示大图（带放大缩小）
 */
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

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.item_pager_image);
		super.onCreate(savedInstanceState);
		image = (PhotoView) findViewById(R.id.image);
		loadLocalPb = (ProgressBar) findViewById(R.id.loading);
		String uri = getIntent().getStringExtra("uri");

		// The bar stays hidden until the loader reports that loading has started.
		loadLocalPb.setVisibility(View.GONE);
		BitmapLoader.displayImage(this, uri, image, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
				loadLocalPb.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// After a failed load the tap-to-close listener is never attached, so the screen
				// is left with back.
				loadLocalPb.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				loadLocalPb.setVisibility(View.GONE);
				// The tap listener is attached only once the bitmap has arrived, so tapping during
				// loading does nothing.
				image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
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
