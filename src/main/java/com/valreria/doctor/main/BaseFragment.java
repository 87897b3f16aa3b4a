package com.valreria.doctor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.valreria.doctor.App;
import com.squareup.leakcanary.RefWatcher;

/**
 * 基类Fragment，继承该类需要使用唯一的页码,交互相关的定义在{@link FragmentInterface}
 *
 */
public abstract class BaseFragment extends Fragment implements FragmentInterface{
	/**
	 * 与activity交互的回调
	 */
	protected OnActionListener mListener;
	// 上一个固定的页面
	private BaseFragment mPreFragment;
	// 上一次保存的数据
	private Bundle mArg;

	/**
	 * 给activity层监听动作的回调方法
	 * 
	 */
	public interface OnActionListener {

		/**
		 * 异步方式切换页面，上层页面无需等待
		 * 
		 * @param cur_page_id
		 *            当前页面的ID
		 * @param type
		 *            发生动作的类
		 * @param code
		 *            动作附带的代码
		 * @param arg
		 *            发送的参数
		 * @param listen
		 *            监听Action结果通知
		 */
		void OnAction(int cur_page_id, int type, int code, Bundle arg,
				final OnActionResultListener listen);

		/**
		 * do sycn action with host
		 */
		Bundle OnSyncAction(int cur_page_id, int type, Bundle arg);
	}

	/**
	 * Action结果通知
	 * 
	 */
	public interface OnActionResultListener {
		void notifyResult(int type, Bundle result);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnActionListener, otherwise attaching throws
		// ClassCastException.
		mListener = (OnActionListener) activity;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean canBack() {
		return false;
	}

	public final void setPreFragment(BaseFragment pre) {
		mPreFragment = pre;
	}

	public final BaseFragment getPreFragment() {
		return mPreFragment;
	}

	public final void setArg(Bundle arg) {
		mArg = arg;
	}

	public final Bundle getArg() {
		return mArg;
	}

	@Override
	public Bundle getBackArg() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//内存泄漏检测
		RefWatcher refWatcher = App.getRefWatcher(getActivity());
		// Each destroyed page is handed to LeakCanary, so a page still reachable after destroy
		// gets reported.
		refWatcher.watch(this);
	}

	@Override
	public final int getCurrentShowPage() {
		// Stays -1 until the fragment is attached to a host.
		int result = -1;
		if (mListener != null) {
			Bundle bd = mListener.OnSyncAction(getPageNumber(),
					BaseFragmentActivity.ACTION_GET_CURRENT_PAGE, null);
			// The host must return a Bundle carrying "page". getInt yields 0 if the key is
			// missing.
			result = bd.getInt("page");
		}
		return result;
	}

	@Override
	public final boolean isActivityShowing() {
		boolean result = false;
		if (mListener != null) {
			Bundle bd = mListener.OnSyncAction(getPageNumber(),
					BaseFragmentActivity.ACTION_GET_ACTIVITY_SHOWING, null);
			result = bd.getBoolean("isShowing");
		}
		return result;
	}

	@Override
	public boolean isShowing() {
		// True only when this is the host's current page and the host activity is between onResume
		// and onPause.
		return getCurrentShowPage() == getPageNumber()
				&& isActivityShowing();
	}

	@Override
	public void onRealResume() {

	}

	@Override
	public void onRealPause() {

	}

	@Override
	public boolean onReceiveData(Intent data) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// System pause/resume reaches every added page, hidden ones included. Only the current
		// page gets onRealPause/onRealResume here; hidden pages get them from switchFragment.
		if(getCurrentShowPage()==getPageNumber()){
			onRealPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getCurrentShowPage() == getPageNumber()) {
			onRealResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
