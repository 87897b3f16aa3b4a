package com.valreria.doctor.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.valreria.doctor.common.BaseActivity;

/**
 * 基类Activity，该类的子类必须包含以下模块:<br/>
 * 实现{@link BaseFragmentActivityInterface}接口 
 * 监听{@link Fragment}使用{@link BaseFragment.OnActionListener}回调
 */
public abstract class BaseFragmentActivity extends BaseActivity implements BaseFragmentActivityInterface,BaseFragment.OnActionListener{
	/**
	 * the list of fragments
	 */
	protected BaseFragment[] fragments;
	/**
	 * the current fragment
	 */
	protected BaseFragment currentFragment;
	/**
	 * 实现Fragment切换
	 * @param frag that to switch fragment
	 * @param isBack is the return of another fragment
	 * @param args the params
	 */
	public void switchFragment(BaseFragment frag,boolean isBack,Bundle args){
		// 如果传null，默认是第一个页面
		if(null==frag){
			// Also reached by ACTION_RETURN from a page that has no recorded predecessor.
			frag = fragments[0];
		}
		// Switching to the page already shown does nothing, and its args are kept.
		if (!frag.equals(currentFragment)) {
			// 页面切换
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			if (currentFragment != null) {
				// Pages are hidden, not removed, so their views and state survive the switch.
				transaction.hide(currentFragment);
				currentFragment.onRealPause();
			}

			frag.setArg(args);

			// A first-time page gets no onRealResume here. Its onResume runs after the commit
			// executes, by which time currentPage already points to it.
			if (!frag.isAdded()) {
				transaction.add(getContainerRes(), frag,
						String.valueOf(frag.getPageNumber()));
			} else {
				transaction.show(frag);
				frag.onRealResume();
			}
			transaction.commitAllowingStateLoss();

			// A return leaves the target's predecessor unchanged, so repeated returns walk back
			// along the chain instead of bouncing between two pages.
			if(!isBack){
				frag.setPreFragment(currentFragment);
			}
			currentFragment = frag;
			currentPage = frag.getPageNumber();
		}
	}
	/**
	 * 收到返回键事件，优先让子fragment处理，子fragment不处理则由当前处理
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// currentFragment must be set before key events arrive. The page handles key-up first;
		// back only returns when canBack is true and the press was tracked and not cancelled.
		if (currentFragment.onKeyUp(keyCode, event)) {
			result = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.isTracking() && !event.isCanceled()&&currentFragment.canBack()) {
						// 默认返回事件
						OnAction(currentFragment.getId(),
								ACTION_RETURN, 0, currentFragment.getBackArg(), null);
			result = true;
		}else{
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}
	/**
	 * 页面切换
	 * @param cur_page_id current page id
	 * @param type ACTION_RETURN or ACTION_SWITCH_SCREEN
	 * @param code that you want to send to host
	 * @param bd the params
	 * @param listen the listener of transferring data
	 */
	@Override
	public void OnAction(int cur_page_id,int type, int code, Bundle bd,
			com.valreria.doctor.main.BaseFragment.OnActionResultListener listen) {
		switch (type) {
		case ACTION_RETURN:
			//默认：返回到当前页面的上一个页面
			switchFragment(currentFragment.getPreFragment(), true, bd);
			break;
		case ACTION_SWITCH_SCREEN:
			// code indexes fragments directly, so it must be a valid page number.
			switchFragment(fragments[code], false, bd);
			break;
		default:
			break;
		}
	}
	protected boolean isShowing = false;
	public static final int ACTION_RETURN = -1;
	public static final int ACTION_SWITCH_SCREEN = -2;
	public static final int ACTION_GET_CURRENT_PAGE = -3;
	public static final int ACTION_GET_ACTIVITY_SHOWING = -4;
	protected int currentPage = 0;
	/**
	 * 获得当前显示的页面或Activity的显示状态
	 */
	@Override
	public Bundle OnSyncAction(int page, int type, Bundle arg) {
		Bundle bd = new Bundle();
		switch (type) {
		case ACTION_GET_CURRENT_PAGE:
			bd.putInt("page", currentPage);
			break;
		case ACTION_GET_ACTIVITY_SHOWING:
			bd.putBoolean("isShowing", isShowing);
			break;
		default:
			break;
		}
		return bd;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments = getFragments();//获取该Activity中的所有fragment
		// Fragments restored under the page-number tags are removed, because getFragments() has
		// just built fresh instances that switchFragment will add.
		if(savedInstanceState!=null){//如果activity杀死后恢复，清除所有fragment
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			for(int i=0;i<fragments.length;++i){
				Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if(f!=null){
					ft.remove(f);
				}
			}
			ft.commit();
		}
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}
	public void sendDataToFragment(Intent msg_data){
		// Stops at the first page returning true, so later pages never see that intent.
		for(BaseFragment fragment:fragments){
			if(fragment.onReceiveData(msg_data)){
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pages read this flag through OnSyncAction(ACTION_GET_ACTIVITY_SHOWING).
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
	}

	public boolean isActivityShowing() {
		return isShowing;
	}
}
