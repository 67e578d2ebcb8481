/*
 * Reads the ad from the Intent's Detail string and starts its video at once. The claim button
 * appears only when playback finishes and the screen wasn't opened as history. Tapping it sends
 * the ad's id through TelmeDexAdvertisementModel.putTheCheckData. The reply returns through
 * OnMessageResponse, which either opens the coin screen with the ad's award value or shows the
 * server's error text.
 */
package com.telmedex.i.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.telmedex.i.R;
import com.telmedex.i.View.telmedex_awardAnimation;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video ad: plays the ad's video (Detail.ad_url), then offers its reward, unless opened from
 * the history. A granted reward opens the coin screen, which sends this screen back to the list.
 */
public class TELMEDEX_videoActivity extends BaseActivity implements BusinessResponse {
	private SZ_AdvertisementDetail mDetail;
	private TelmeDexAdvertisementModel model;
	private Button btn_answerQuesion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telmedex_video);
		mDetail = new SZ_AdvertisementDetail(getIntent().getStringExtra("Detail"));
		setGoBack();
		setTopTitle(mDetail.title());
		model = new TelmeDexAdvertisementModel(this);
		// Registering here routes this model's replies to OnMessageResponse below.
		model.addResponseListener(this);

		// Final so the completion listener can read it; a missing extra reads as false, so the ad
		// is treated as new.
		final boolean isHistory = getIntent().getBooleanExtra("isHistory", false);
		btn_answerQuesion = (Button) findViewById(R.id.btn_answerQuesion);
		btn_answerQuesion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				model.putTheCheckData(mDetail.id(), "", "");
			}
		});
		VideoView video_view = (VideoView) findViewById(R.id.video_view);
		video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (!isHistory) {
					btn_answerQuesion.setVisibility(View.VISIBLE);
				}
			}
		});
		// Playback starts as soon as the screen is created, without a controller, so the user
		// cannot skip ahead to the end.
		video_view.setVideoURI(Uri.parse(mDetail.ad_url()));
		video_view.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is a static shared through EcmobileMainActivity. Resetting it right after
		// finish() keeps the next screen that checks it from closing as well.
		if (EcmobileMainActivity.isGoBack) {
			finish();
			EcmobileMainActivity.isGoBack = false;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A reply without a status object throws JSONException before either branch runs.
		if (jo.getJSONObject("status").getInt("succeed") == 1) {
			Intent intent = new Intent(this, telmedex_awardAnimation.class);
			// The award value is passed on unchanged as the YB extra.
			intent.putExtra("YB", mDetail.award_val());
			startActivity(intent);
		} else {
			showMsg("很抱歉， T_T" + jo.getJSONObject("status").getString("error_desc"));
		}
	}
}
