/*
 * Collects free-text feedback and an optional phone number for an ad whose JSON detail arrives in
 * the "Detail" intent extra, and submits both through the advertisement model. The "/ad/check"
 * reply drives the rest. Success shows a coin overlay, swaps to a second animation after about a
 * second and closes with RESULT_OK after a two-second countdown. Failures close with result 98
 * after a toast, or 99 without one. The overlay's visibility doubles as the marker that a success
 * was already handled.
 */
package com.telmedex.i.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.util.SceneAnimation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TELMEDEX_FeedbackActivity extends BaseActivity implements
		BusinessResponse {

	private TelmeDexAdvertisementModel model;
	private LinearLayout awardanimation;
	private ImageView btn_getYuanbao;
	private TextView tv_yuanbaoshulian;
	private Button btn_put;
	private EditText et_feeback, et_phoneNum;
	private String param;
	private SZ_AdvertisementDetail mDetail;
	private int curTime;
	SceneAnimation scene;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telmedex_feedback);
		setTopTitle("商家反馈");
		setGoBack();

		model = new TelmeDexAdvertisementModel(this);
		model.addResponseListener(this);

		// Must be parsed before any reply arrives, since the award text and the submitted id read
		// it.
		mDetail = new SZ_AdvertisementDetail(getIntent().getStringExtra(
				"Detail"));
		initView();
		initAnimationView();
	}

	Handler handler = new Handler();
	private void initAnimationView(){
		awardanimation = (LinearLayout) findViewById(R.id.awardanimation);
		btn_getYuanbao = (ImageView) findViewById(R.id.btn_getYuanbao);
		tv_yuanbaoshulian = (TextView) findViewById(R.id.tv_yuanbaoshulian);
	}
	/**
	 * Showing the overlay makes OnMessageResponse ignore later replies. Seven 150 ms frames give a
	 * 1050 ms delay before message 5 starts the second stage.
	 */
	public void StartAnimation(){
		awardanimation.setVisibility(View.VISIBLE);
		int pFrameRess[] = { R.drawable.y01, R.drawable.y02,
				R.drawable.y03, R.drawable.y04, R.drawable.y05,
				R.drawable.y06,R.drawable.y07 };
		int pDurations[] = { 150, 150, 150, 150, 150, 150,150 };
		new SceneAnimation(btn_getYuanbao, pFrameRess,
				pDurations, true);
		// switch to the second animation once the first one has played through
		int timesend=150*7;
		handler.postDelayed(new Runnable() {
			public void run() {
				Message msg = handlers.obtainMessage();
				msg.what = 5;
				handlers.sendMessage(msg);
			}
		}, timesend);
		
	}
	/**
	 * On message 5 a coin tap closes with RESULT_OK, the award text becomes "+" plus value plus
	 * type, five more frames play and a 2000 ms countdown starts.
	 */
	private Handler handlers  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				if (msg.what == 5) {
					btn_getYuanbao.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							setResult(RESULT_OK);
							finish();
						}
					});
					tv_yuanbaoshulian.setText("+"+mDetail.award_val()+mDetail.award_type());
					int pFrameRess[] = { R.drawable.y08, R.drawable.y09,
							R.drawable.y10, R.drawable.y11, R.drawable.y12,};
					int pDurations[] = { 150, 150, 150, 150, 150};
					scene = new SceneAnimation(btn_getYuanbao, pFrameRess,
							pDurations, false);
					startCloseCountdown(2000);
				}
		}
	};
	public void startCloseCountdown(int time){
		curTime=0;
		timeAdd(time);
	}
	
	/**
	 * Ticks every 1000 ms. With time 2000 it reschedules once and closes on the second tick, first
	 * setting mIsOneShot on the current scene.
	 */
	private void timeAdd(final int time){
		new Handler().postDelayed(new Runnable(){
			public void run() {
				curTime+=1000;
				if(curTime>=time){
					scene.mIsOneShot=true;
					scene =null;
					setResult(RESULT_OK);
					TELMEDEX_FeedbackActivity.this.finish();
				}
				else{
					timeAdd(time);
				}
			}
		},1000);
	}
	
	private void initView() {
		et_feeback = (EditText) findViewById(R.id.et_feeback);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		btn_put = (Button) findViewById(R.id.btn_put);
		btn_put.setOnClickListener(btnOnClick);
	}
	/**
	 * The keyboard is hidden first in both branches. Empty feedback only shows a prompt and sends
	 * nothing, though whitespace alone passes the length check. The phone number is sent as typed
	 * and may be empty.
	 */
	private OnClickListener btnOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CloseKeyBoard();
			if(et_feeback.getText().toString().length()<1){
				showMsg("亲，还没有填写反馈内容哦，快写一点吧。");
			}else{
				String answer = et_feeback.getText().toString();
				String mobile = et_phoneNum.getText().toString();
				model.putTheCheckData(mDetail.id(), answer, mobile);
				answer = URLEncoder.encode(answer);
				param="&id="+mDetail.id()+"&answer="+answer+"&mobile"+mobile;
			}
		}
	};
	/**
	 * One window token is enough, since both fields share the activity's window.
	 */
	public void CloseKeyBoard() {
		et_feeback.clearFocus();
		et_phoneNum.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_phoneNum.getWindowToken(), 0);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/ad/check")) {
			// Submit tapped again sends the answer again: once the award shows or the screen
			// closes, later replies are ignored.
			if (isFinishing() || awardanimation.getVisibility() == View.VISIBLE) {
				return;
			}
			if (jo.getJSONObject("status").getInt("succeed") == 1) { 
				StartAnimation();
			} else { // 出错
				// Error codes 15, 16 and 17 show error_desc and close with 98. Every other failure
				// code closes with 99 and no toast.
				if(jo.getJSONObject("status").getInt("error_code")>14&&jo.getJSONObject("status").getInt("error_code")<18){
					ToastView toast = new ToastView(this, "很抱歉， T_T"+jo.getJSONObject("status").getString("error_desc"));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					setResult(98);
					finish();
				}else{
					setResult(99);
					finish();
				}
			}
		}
	}
}
