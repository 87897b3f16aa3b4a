/*
 * Shows a window-filling menu for choosing a picture source in a PopupWindow and reports the
 * choice through OnEventListener. Callers set the parent view and the listener, chained since each
 * setter returns this, and then call show. Taking a picture or picking from the album calls the
 * listener first and then dismisses. Every dismissal, those two included, ends with onDismiss.
 */
package com.valreria.doctor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.google.gson.JsonSyntaxException;
import com.valreria.doctor.R;

import java.io.IOException;

/**
 * @function 选取图片
 *  */
public class SelectPicMenu implements OnClickListener{

	private PopupWindow mPopupWindow;
	private View mParent;
	private Activity context;

	private View bg;

	public SelectPicMenu(Activity context) {
		this.context = context;
		try {
			// init declares JsonSyntaxException and IOException, so both are caught here and only
			// printed.
			init();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SelectPicMenu setParent(View parent) {
		mParent = parent;
		return SelectPicMenu.this;
	}

	private OnEventListener mListener;

	public SelectPicMenu setEventListener(OnEventListener listener) {
		mListener = listener;
		return SelectPicMenu.this;
	}

	/**
	 * 初始化布局
	 */
	private void init() throws JsonSyntaxException, IOException {

		View view = LayoutInflater.from(context).inflate(
				R.layout.select_pic_layout, null);

        // The menu itself receives every click, and onClick tells the buttons apart by id.
        view.findViewById(R.id.takeapic).setOnClickListener(this);
        view.findViewById(R.id.album).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		bg = view.findViewById(R.id.bg);
		bg.setOnClickListener(this);

		// Both dimensions are MATCH_PARENT and focusable is true, so the popup covers the window
		// and takes input.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0x99000000);


		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// The field is read at dismiss time, so a listener set after construction still
				// gets the call.
				if (mListener != null) {
					mListener.onDismiss();
				}
			}
		});

	}



	/**
	 * 显示该自定义菜单
	 */
	public void show() {
		// Without a parent from setParent, show does nothing.
		if (mParent != null) {
			mPopupWindow.showAtLocation(mParent, Gravity.LEFT, 0, 0);
		}
	}

	/**
	 * dismiss the popwindow
	 */
	public void dismiss() {
		// Repeated calls after the popup is hidden do nothing.
		if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;

		case R.id.bg:
			dismiss();
			break;

		case R.id.takeapic:
			// onTakePic runs while the popup is still showing. The dismiss that follows then
			// triggers onDismiss.
			if (mListener != null) {
				mListener.onTakePic();
			}
			dismiss();
			break;

		case R.id.album:
			if (mListener != null) {
				mListener.onAlbum();
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface OnEventListener {

		void onDismiss();

		void onTakePic();

		void onAlbum();
	}
}
