package com.telmedex.i.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.telmedex.i.R;
import com.telmedex.i.View.telmedex_awardAnimation;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A link ad: shows the ad's page (Detail.ad_url) with the same reward claim as the image-and-text
 * ad. A granted reward opens the coin screen, which sends this screen back to the list.
 */
public class TELMEDEX_web_LinkActivity extends TELMEDEX_web_textImgActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.sz_html_web)).loadUrl(detail().ad_url());
	}

	private SZ_AdvertisementDetail detail() {
		return new SZ_AdvertisementDetail(getIntent().getStringExtra("Detail"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo.getJSONObject("status").getInt("succeed") == 1 && !detail().award_val().equals("0")) {
			Intent intent = new Intent(this, telmedex_awardAnimation.class);
			intent.putExtra("YB", detail().award_val());
			startActivity(intent);
		} else {
			super.OnMessageResponse(url, jo, status);
		}
	}
}
