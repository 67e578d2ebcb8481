package com.braneza.ecmobile.fragment;

import com.braneza.BeeFramework.fragment.BaseFragment;

/**
 * The profile tab.
 */
public class E0_ProfileFragment extends BaseFragment {
	/**
	 * Set by the screens that change the signed-in user; the tab reloads the user when it is set.
	 */
	public static boolean isRefresh = false;
}
