/*
 * Registers a new account and then signs in with the same name and password. Both requests go
 * through loginModel, and their replies come back to OnMessageResponse. The screen tells the
 * replies apart by the end of the url, and any reply whose status is not success shows the
 * server's error text.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.LoginModel;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration with a user name, phone and password; once registered the user is signed in and
 * the screen returns data with "login"=true.
 */
public class A1_SignupActivity extends BaseActivity implements BusinessResponse {
	private LoginModel loginModel;
	private EditText name, phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_signup);
		setGoBack();
		setTopTitle("注册");
		name = (EditText) findViewById(R.id.signup_name);
		phone = (EditText) findViewById(R.id.signup_phone);
		password = (EditText) findViewById(R.id.signup_password);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		findViewById(R.id.signup_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The JSONException is swallowed, so if the request cannot be built nothing is
					// sent and no message appears.
					loginModel.signup(name.getText().toString(), password.getText().toString(), phone.getText().toString());
				} catch (JSONException e) {
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// This check runs before the url checks, so a failed sign-up never starts the sign-in.
		if (loginModel.responseStatus.succeed != 1) {
			ToastView toast = new ToastView(this, loginModel.responseStatus.error_desc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (url.endsWith("/user/signup")) {
			// The fields are read again when the reply arrives, so edits made while the request
			// ran are what get signed in.
			loginModel.signin(name.getText().toString(), password.getText().toString());
		} else if (url.endsWith("/user/signin")) {
			ToastView toast = new ToastView(this, "注册成功");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
