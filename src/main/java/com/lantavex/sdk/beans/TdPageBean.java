package com.lantavex.sdk.beans;

import java.util.ArrayList;

/**
 * Both fields stay null until their setters are called.
 */
public class TdPageBean {

	private String image;
	private ArrayList<TdRewardBean> rewardList;
	
	/**
	 * @return the rewardList
	 */
	public ArrayList<TdRewardBean> getRewardList() {
		return rewardList;
	}
	/**
	 * @param rewardList the rewardList to set
	 */
	public void setRewardList(ArrayList<TdRewardBean> rewardList) {
		// The list is stored as given, not copied, so callers share it.
		this.rewardList = rewardList;
	}
	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	
}
