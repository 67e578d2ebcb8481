package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.braneza.ecmobile.EcmobileManager;

/**
 * An AQuery that sends relative paths to the shop server: the server address setting is put in
 * front of any url that is not absolute.
 */
public class BeeQuery extends AQuery {
	public BeeQuery(Context context) {
		super(context);
	}

	@Override
	public <K> AQuery ajax(AjaxCallback<K> callback) {
		String url = callback.getUrl();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			callback.url(EcmobileManager.getServerUrl(getContext()) + url);
		}
		return super.ajax(callback);
	}
}
