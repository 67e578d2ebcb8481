/*
 * Changes the account phone number in two steps. First the entered number is checked and sendsms
 * asks for a code; the TimeButton countdown starts only when the server confirms. Then the number
 * and a 4–8 digit code go to validatesms. Success closes the screen, and failure shows the
 * server's error_desc. userLoginModel gets this listener in onResume and loses it in onPause, so
 * replies are handled only while the screen is in the foreground.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.component.TimeButton;
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.STATUS;
import com.telmedex.i.R;
import com.telmedex.i.model.UserLoginModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class E2_ChangePhoneActivity extends Activity implements View.OnClickListener,
		BusinessResponse {
	/**
	 * Last values read from the fields. psd holds the SMS code, not a password.
	 */
	private String name;
	private String psd;

	private ImageView back;
	private Button login;

	// 发送验证码
	private TimeButton sendCheckCode;

	private LoginModel loginModel;

	private EditText userName;
	private EditText password;

	/**
	 * Filled in onCreate from UserLoginModel.getModel with the application context; onResume and
	 * onPause depend on it being set.
	 */
	public UserLoginModel userLoginModel;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_changephone);

		back = (ImageView) findViewById(R.id.login_back);

		sendCheckCode = (TimeButton) findViewById(R.id.bSendCheckCode);

		login = (Button) findViewById(R.id.login_login);

		userName = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);

		if (userLoginModel == null) {
			userLoginModel = UserLoginModel.getModel(getApplicationContext());
		}

		loginModel = new LoginModel(getApplicationContext());
		loginModel.addResponseListener(this);

		sendCheckCode.onCreate(savedInstanceState);
		// The countdown is not started here; startTimer runs only after the server confirms the
		// code was sent.
		sendCheckCode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码")
				.setLenght(60 * 1000);
		sendCheckCode.setOnClickListener(this);

		back.setOnClickListener(this);

		sendCheckCode.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// The listener is added in onResume and removed in onPause.
		userLoginModel.addResponseListener(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		userLoginModel.removeResponseListener(this);
		super.onPause();
	}

	public void onClick(View v) {
		Resources resource = getBaseContext().getResources();
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			CloseKeyBoard();
			break;

		case R.id.bSendCheckCode:
			name = userName.getText().toString();
			// Needs 11 digits: a 1, then a digit from 3 to 8, then nine digits. "13812345678"
			// matches, "12812345678" fails on its second digit, and the 10-digit "1381234567"
			// fails.
			Pattern phonePattern = Pattern.compile("^1[3-8]{1}\\d{9}$");
			Matcher matcher = phonePattern.matcher(name);
			if (!matcher.matches()) {
				ToastView toast = new ToastView(this,
						resource.getString(R.string.warn_no_mobile));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Focus moves to the code field right away; the countdown waits for the reply.
				userLoginModel.sendsms(name);
				password.requestFocus();
			}
			break;

		case R.id.login_login:
			name = userName.getText().toString();
			psd = password.getText().toString();
			Pattern pattern = Pattern.compile("^1[3-8]{1}\\d{9}$");
			Matcher matcherName = pattern.matcher(name);

			// Accepts 4 to 8 digits only, e.g. "1234" passes and "123" or "12a4" fails.
			Pattern patternCode = Pattern.compile("^\\d{4,8}$");
			Matcher matcherCode = patternCode.matcher(psd);

			if (!matcherName.matches()) {
				ToastView toast = new ToastView(this,
						resource.getString(R.string.warn_no_mobile));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!matcherCode.matches()) {
				ToastView toast = new ToastView(this,
						resource.getString(R.string.warn_checkcode));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				CloseKeyBoard();
				// Only the phone number and code are filled; the other arguments are empty
				// strings.
				userLoginModel.validatesms("", "", name, psd, "", "", "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/user/sendsms")) {
			// A null reply is ignored, and any exception while parsing is swallowed, so neither
			// case shows a toast.
			if (null != jo) {
				try {
					STATUS statusjson = new STATUS();
					// The result sits in the reply's "status" object; optJSONObject gives null if
					// it is absent.
					statusjson.fromJson(jo.optJSONObject("status"));
					if (statusjson.succeed == 1) {
						sendCheckCode.startTimer();
						ToastView toast = new ToastView(this, "发送验证码成功");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						ToastView toast = new ToastView(this,
								statusjson.error_desc);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {

				}
			}
		} else if (url.endsWith("/user/validatesms")) {
			// This branch reads userLoginModel.responseStatus, not jo. A success closes the screen.
			if (userLoginModel.responseStatus.succeed != 1) {
				ToastView toast = new ToastView(this,
						userLoginModel.responseStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				ToastView toast = new ToastView(this, "修改成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears focus from the number field and hides the soft keyboard using that field's window
	 * token.
	 */
	public void CloseKeyBoard()
	{
		userName.clearFocus();
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userName.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}
}
