package com.braneza.ecmobile.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;
import com.braneza.ecmobile.protocol.USER;
import com.braneza.ecmobile.protocol.userinfoRequest;
import com.external.activeandroid.query.Select;
import com.telmedex.i.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile. A successful reply that carries the user (all but the check-in's
 * and the mall's) makes it user and saves it in the user's local USER row.
 */
public class UserInfoModel extends BaseModel {
	public USER user;

	public UserInfoModel(Context context) {
		super(context);
	}

	public void getUserInfo() {
		try {
			post("/user/info", new JSONObject().put("session", SESSION.getInstance().toJson()), null);
		} catch (JSONException e) {
		}
	}

	public void updateUserInfo(String key, String value) {
		userinfoRequest request = new userinfoRequest();
		request.session = SESSION.getInstance();
		request.key = key;
		request.value = value;
		try {
			post("/userinfo/updateInfo", request.toJson(), null);
		} catch (JSONException e) {
		}
	}

	/**
	 * Uploads the picture as the user's avatar; the reply is that of /userinfo/updateInfo.
	 */
	public void updateHeadImg(File file) {
		try {
			post("/userinfo/updateInfo", new JSONObject().put("session", SESSION.getInstance().toJson()), file);
		} catch (JSONException e) {
		}
	}

	/**
	 * Sends the real name and ID card number to be verified.
	 */
	public void authIDCard(String realName, String idCard) {
		try {
			post("/user/auth_idcard", new JSONObject().put("session", SESSION.getInstance().toJson())
					.put("real_name", realName).put("id_card", idCard), null);
		} catch (JSONException e) {
		}
	}

	/**
	 * Asks for the signed-in user's address of the points mall.
	 */
	public void getDuibaLoginUrl() {
		try {
			post("/user/duiba", new JSONObject().put("session", SESSION.getInstance().toJson()), null);
		} catch (JSONException e) {
		}
	}

	/**
	 * The daily check-in; its reply's data is a QIANDAO. With nobody signed in it opens the sign-in
	 * screen instead, as the home tab's other shortcuts do.
	 */
	public void qiandao() {
		if (mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "").equals("")) {
			mContext.startActivity(new Intent(mContext, A0_SigninActivity.class));
			((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			ToastView toast = new ToastView(mContext, mContext.getResources().getString(R.string.no_login));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			post("/user/qiandao", new JSONObject().put("session", SESSION.getInstance().toJson()), null);
		} catch (JSONException e) {
		}
	}

	/**
	 * Saves the user in their local USER row, made the first time.
	 */
	public static USER save(JSONObject data) throws JSONException {
		USER user = new Select().from(USER.class).where("USER_id = ?", data.optString("id")).executeSingle();
		if (user == null) {
			user = new USER();
		}
		user.fromJson(data);
		user.save();
		return user;
	}

	private void post(String url, JSONObject request, File avatar) throws JSONException {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1 && !url.endsWith("/user/qiandao") && !url.endsWith("/user/duiba")) {
							user = save(jo.optJSONObject("data"));
						}
						UserInfoModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("json", request.toString());
		if (avatar != null) {
			params.put("avatar", avatar);
		}
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
