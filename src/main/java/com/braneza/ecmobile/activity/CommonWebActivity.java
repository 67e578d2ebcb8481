package com.braneza.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.WebViewActivity;

/**
 * Shows the page given in the "url" extra, such as the link an ad's reward jumps to.
 */
public class CommonWebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("weburl", getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}
}
