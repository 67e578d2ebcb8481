/*
 * Callback pair that receives an HTTP status code and body text, split into success and failure
 * paths.
 */
package com.lantavex.sdk.interfaces;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface TdHttpResponseHandler {

	public void onSuccess(int statusCode, String json) throws ClientProtocolException, JSONException, IOException;

	/**
	 * Only JSON errors may escape from here.
	 */
	public void onFailure(int statusCode, String json) throws JSONException;

}
