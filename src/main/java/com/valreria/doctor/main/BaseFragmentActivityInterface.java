package com.valreria.doctor.main;

/**
 * 该类用于MainActivity实现，该类将fragment与activity绑定在一起
 */
public interface BaseFragmentActivityInterface {
	/**
	 * Each page's array index must equal its getPageNumber().
	 */
	BaseFragment[] getFragments();
	int getContainerRes();
	}
