package com.lantavex.sdk.interfaces;

import com.lantavex.sdk.beans.TdMessageBean;

import java.util.ArrayList;

/**
 * Success-only callback; the interface has no method for reporting errors.
 */
public interface OnDownloadInAppMessageListener {
	/**
	 * the action while download in-app messages successfully
	 * 
	 * @param messages
	 *            the deserialized in-app messages from server.
	 */
	public void onSuccess(ArrayList<TdMessageBean> messages);
}
