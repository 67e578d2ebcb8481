package com.lantavex.sdk.interfaces;

import com.lantavex.sdk.beans.TdPageBean;

/**
 * Success-only callback; the interface has no method for reporting errors.
 */
public interface OnDownloadLandingPageListener {
	/**
	 * the action while download landing page successfully
	 * 
	 * @param page
	 *            the deserialized landing page object from server.
	 */
	public void onSuccess(TdPageBean page);
}
