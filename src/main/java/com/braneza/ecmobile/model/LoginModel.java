package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up and sign-in with a user name and password. Every sign-in reply, here and in
 * UserLoginModel, is stored by signedIn.
 */
public class LoginModel extends BaseModel {
	public STATUS responseStatus;

	public LoginModel(Context context) {
		super(context);
	}

	public void signup(String name, String password, String phone) throws JSONException {
		send("/user/signup", new JSONObject().put("name", name).put("password", password).put("mobile_phone", phone));
	}

	public void signin(String name, String password) throws JSONException {
		send("/user/signin", new JSONObject().put("name", name).put("password", password));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		responseStatus = new STATUS();
		responseStatus.fromJson(jo.optJSONObject("status"));
		if (responseStatus.succeed == 1 && url.endsWith("/user/signin")) {
			signedIn(mContext, jo.optJSONObject("data"));
		}
		super.OnMessageResponse(url, jo, status);
	}

	/**
	 * Stores a sign-in reply's data {session, user}: SESSION, the "userInfo" preferences uid,
	 * sid and phone, and the user's USER row.
	 */
	public static void signedIn(Context context, JSONObject data) throws JSONException {
		SESSION.getInstance().fromJson(data.optJSONObject("session"));
		UserInfoModel.save(data.optJSONObject("user"));
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", SESSION.getInstance().uid).putString("sid", SESSION.getInstance().sid)
				.putString("phone", data.optJSONObject("user").optString("mobile_phone")).commit();
	}

	/**
	 * Restores the stored session at start.
	 */
	public static void restoreSession(Context context) {
		SESSION.getInstance().uid = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
		SESSION.getInstance().sid = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("sid", "");
	}
}
