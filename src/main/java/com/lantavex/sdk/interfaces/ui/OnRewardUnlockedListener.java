package com.lantavex.sdk.interfaces.ui;

import com.lantavex.sdk.beans.TdRewardBean;

import java.util.ArrayList;

/**
 * Success-only callback; the interface has no method for reporting failure.
 */
public interface OnRewardUnlockedListener {
	/**
	 * the action after successfully unlocked all rewards on the landing page.
	 * 
	 * @param rewardList
	 *            the rewards list from server.
	 */
	public void onSuccess(ArrayList<TdRewardBean> rewardList);
}
