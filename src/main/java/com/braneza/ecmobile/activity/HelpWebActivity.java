/*
 * Fetches an article from /article by the "id" intent extra and renders its HTML content in a
 * WebView, titled with the "title" extra. The callback writes into the WebView captured in
 * onCreate, so the content appears only after the reply arrives.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;
import com.telmedex.i.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the article of the "id" extra, fetched from the server, under the "title" extra.
 */
public class HelpWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setGoBack();
		setTopTitle(getIntent().getStringExtra("title"));
		final WebView webView = (WebView) findViewById(R.id.webview);
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Nothing is loaded when the reply or its data object is absent, which leaves the
				// page blank.
				if (jo != null && jo.optJSONObject("data") != null) {
					// The content string is loaded as HTML text rather than navigated to as a URL.
					webView.loadDataWithBaseURL(null, jo.optJSONObject("data").optString("content"), "text/html", "utf-8", null);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// A missing id extra is sent as article_id 0.
			params.put("json", new JSONObject().put("article_id", getIntent().getIntExtra("id", 0)).toString());
		} catch (JSONException e) {
		}
		cb.url("/article").type(JSONObject.class).params(params);
		new BeeQuery(this).ajax(cb);
	}
}
