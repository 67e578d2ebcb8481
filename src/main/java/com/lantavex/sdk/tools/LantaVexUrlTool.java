/*
 * Builds the request URLs for landing pages, in-app messages and event tracking from the Constants
 * pieces.
 */
package com.lantavex.sdk.tools;

import com.lantavex.sdk.config.Constants;

public class LantaVexUrlTool {

	public static String getLandingPageUrl(String pageId, String userId) {
		// The ids fill the query template in order, e.g. page "p1" and user "u2" end the URL with
		// page?page_id=p1&user_id=u2.
		return String.format(Constants.API_URL + Constants.API_VERSION + Constants.API_URI_PAGE + "?" + Constants.API_URI_PAGE_QS, pageId, userId);
	}

	public static String getInAppMessageUrl(String userId) {
		return String.format(Constants.API_URL + Constants.API_VERSION + Constants.API_URI_MESSAGES + "?" + Constants.API_URI_MESSAGES_QS, userId);
	}

	public static String getTrackEventUrlV2() {
		return Constants.API_URL + Constants.API_VERSION + Constants.API_URI_EVENTS;
	}

}
