package com.valreria.doctor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 该接口定义了BaseFragment与BaseFragmentActivity之间通信相关的接口
 */
public interface FragmentInterface {
	/**
	 * 获取当前显示的标签页页码
	 *
	 * @return -1：无法获取，否则为当前显示的页码
	 */
	int getCurrentShowPage();

	/**
	 * 获取Activity是否在显示的状态
	 */
	boolean isActivityShowing();

	/**
	 * 获取本页面的页码
	 */
	int getPageNumber();

	/**
	 * 判断该页面是否在活动栈顶，是则返回true
	 */
	boolean isShowing();

	/**
	 * 监听系统的KeyUp事件
	 *
	 * @param event
	 * @return 是否处理了该事件，若没有处理向父类提交继续处理
	 */
	boolean onKeyUp(int keyCode, KeyEvent event);

	/**
	 * 该页是否可以当做Back的起点
	 */
	boolean canBack();

	/**
	 * 从父类获取“back”数据，默认情况为null
	 */
	Bundle getBackArg();

	/**
	 * 页面真正恢复触发事件
	 */
	void onRealResume();

	/**
	 * 页面真正暂停触发事件
	 */
	void onRealPause();

	/**
	 * Set by the host on forward switches; ACTION_RETURN goes back to it.
	 */
	void setPreFragment(BaseFragment pre);

	BaseFragment getPreFragment();

	void setArg(Bundle args);

	Bundle getArg();

	/**
	 * Returning true consumes the intent, and sendDataToFragment stops offering it to later pages.
	 */
	boolean onReceiveData(Intent msg);
}
