/*
 * Shows a web page in an embedded WebView, with the address from the "weburl" extra, the title bar
 * text from "webtitle", and scripts turned on.
 */
package com.braneza.BeeFramework.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmedex.i.R;

/**
 * Shows the page given in the "weburl" extra under the title in "webtitle".
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setGoBack();
		setTopTitle(getIntent().getStringExtra("webtitle"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the links the page follows inside this WebView instead of
		// passing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}
}
