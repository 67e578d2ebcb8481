/*
 * Runs a fill-in-the-blank question for an advertisement: the question comes from the JSON in the
 * "Detail" extra, the answer goes to the model through putTheCheckData, and the /ad/check reply
 * decides the outcome. A success plays a seven-frame award animation, then message 5 starts a
 * five-frame one and a two-second countdown that finishes with RESULT_OK, while a failure finishes
 * with result 99 or 98. The fields scene and curTime are shared between the message handler and
 * the countdown runnables.
 */
package com.telmedex.i.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

public class TELMEDEX_FillOutActivity extends BaseActivity implements
		BusinessResponse {

	private TelmeDexAdvertisementModel model;
	private SZ_AdvertisementDetail mDetail;
	private LinearLayout awardanimation;// 奖励动画层
	private ImageView btn_getYuanbao;// 领取奖励按钮
	private TextView tv_yuanbaoshulian;// 领取奖励元宝
	private TextView tv_question;
	private Button btn_put;
	private EditText et_answer;
	private String param;
	Handler handler = new Handler();
	private int curTime;
	SceneAnimation scene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telmedex_fillout_old);
		setGoBack();
		setTopTitle("填空问答");
		mDetail = new SZ_AdvertisementDetail(getIntent()
				.getStringExtra("Detail"));
		model = new TelmeDexAdvertisementModel(this);
		// Registering this activity is what routes the model's replies into OnMessageResponse.
		model.addResponseListener(this);
		initView();
		// Must run before any reply arrives, since OnMessageResponse reads awardanimation's
		// visibility.
		initAnimationView();
	}

	private void initAnimationView() {
		awardanimation = (LinearLayout) this.findViewById(R.id.awardanimation);
		btn_getYuanbao = (ImageView) findViewById(R.id.btn_getYuanbao);
		tv_yuanbaoshulian = (TextView) this.findViewById(R.id.tv_yuanbaoshulian);

	}

	/**
	 * 开启动画
	 */
	public void StartAnimation() {
		// Making this layer visible is also the flag OnMessageResponse checks to drop later
		// /ad/check replies.
		awardanimation.setVisibility(View.VISIBLE);
		int[] pFrameRess = new int[] { R.drawable.y01, R.drawable.y02,
				R.drawable.y03, R.drawable.y04, R.drawable.y05, R.drawable.y06,
				R.drawable.y07 };
		int[] pDurations = new int[] { 150, 150, 150, 150, 150, 150, 150 };
		// The first stage is not kept in scene; only the second stage is stored, for the countdown
		// to reach.
		new SceneAnimation(btn_getYuanbao, pFrameRess, pDurations, true);
		// Equals the sum of pDurations, 7 x 150 = 1050 ms, so message 5 follows the last
		// first-stage frame; change both together.
		int duration = 150 * 7;
		handler.postDelayed(new Runnable() {
			public void run() {
				// handler only delays; the work goes through handlers so it runs in handleMessage,
				// on the main thread that created both.
				Message msg = handlers.obtainMessage();
				msg.what = 5;
				handlers.sendMessage(msg);
			}
		}, duration);
	}

	public void startCloseCountdown(int delayMillis) {
		curTime = 0;
		timeAdd(delayMillis);
	}

	private void timeAdd(final int delayMillis) {
		// Ticks once per second by reposting itself: with 2000 ms the first tick reaches 1000 and
		// reposts, the second reaches 2000 and finishes, so a delay of 2500 would take three
		// ticks.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				curTime = curTime + 1000;
				if (curTime >= delayMillis) {
					// scene is the second-stage animation, assigned in message 5 just before
					// startCloseCountdown(2000) is called.
					scene.mIsOneShot = true;
					scene = null;
					setResult(RESULT_OK);
					finish();
				} else {
					timeAdd(delayMillis);
				}
			}
		}, 1000);
	}

	private Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 5 means the first stage is over. The button now closes the screen as the
			// countdown would, the award text appears, and a five-frame stage starts with false
			// where the first used true.
			case 5:
				btn_getYuanbao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						finish();
					}
				});
				// Shows "+" then the award value then its type, so a value of 10 gives "+10"
				// followed by the type text.
				tv_yuanbaoshulian.setText("+" + mDetail.award_val()
						+ mDetail.award_type());
				int[] pFrameRes = new int[] { R.drawable.y08, R.drawable.y09,
						R.drawable.y10, R.drawable.y11, R.drawable.y12 };
				int[] pDuration = new int[] { 150, 150, 150, 150, 150 };
				scene = new SceneAnimation(btn_getYuanbao, pFrameRes, pDuration,
						false);
				startCloseCountdown(2000);
				break;
			default:
				break;
			}
		}

	};

	private void initView() {
		tv_question = (TextView) findViewById(R.id.tv_question);
		et_answer = (EditText) findViewById(R.id.et_answer);
		et_answer
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Accepts the keyboard's Done action or a hardware Enter key; event can be
						// null for plain IME actions, hence the null check.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// 按了完成键或回车键
							CloseKeyBoard();
							// Only an empty field is refused; spaces count as input.
							if (et_answer.getText().toString().length() == 0) {
								showMsg("亲，输入不能为空哦！");
							} else {
								// The model gets the raw text, while param keeps the URL-encoded
								// form in query-string shape.
								model.putTheCheckData(mDetail.id(), et_answer
										.getText().toString(), "");
								String answerStr = URLEncoder.encode(et_answer
										.getText().toString());
								param = "&id=" + mDetail.id() + "&answer="
										+ answerStr + "&mobile";
								// Consuming the action stops the editor's default handling after a
								// submit.
								return true;
							}

						}
						// Also reached after the empty-input message, so the editor's default
						// handling still runs then.
						return false;
					}
				});
		btn_put = (Button) findViewById(R.id.btn_put);
		tv_question.setText(mDetail.question());
		btn_put.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseKeyBoard();
				// Same check and request as the Done key path; keep the two in step.
				if (et_answer.getText().toString().length() == 0) {
					showMsg("亲，输入不能为空哦！");
				} else {
					model.putTheCheckData(mDetail.id(), et_answer.getText()
							.toString(), "");
					String answerStr = URLEncoder.encode(et_answer.getText()
							.toString());
					param = "&id=" + mDetail.id() + "&answer=" + answerStr
							+ "&mobile";
				}
			}
		});
	}

	/** 隐藏键盘 */
	public void CloseKeyBoard() {
		et_answer.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_answer.getWindowToken(), 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	// Only replies whose URL ends in /ad/check are handled; others pass through untouched.
	if (url.endsWith("/ad/check")) {
			// Submit tapped again sends the answer again: once the award shows or the screen
			// closes, later replies are ignored.
			if (isFinishing() || awardanimation.getVisibility() == View.VISIBLE) {
				return;
			}
			// A missing status, succeed or error_code key throws JSONException out of this method.
			JSONObject jsonObject = jo.getJSONObject("status");
			if (jsonObject.getInt("succeed") == 1) {
				StartAnimation();
			} else {
				// Code 18 closes with result 99 and no message; other failures show error_desc in
				// a toast and close with 98, so the caller can tell them apart.
				if (jsonObject.getInt("error_code") == 18) {
					setResult(99);
					finish();
				} else {
					ToastView toast = new ToastView(
							TELMEDEX_FillOutActivity.this, "很抱歉， T_T"
									+ jsonObject.getString("error_desc"));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					setResult(98);
					finish();
				}
			}
		}

	}
}
