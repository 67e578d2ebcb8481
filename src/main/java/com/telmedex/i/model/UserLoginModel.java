package com.telmedex.i.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in by phone and SMS code, and by WeChat; one instance is shared by the screens. A
 * successful /user/validatesms or /user/checkWxPhone stores the session.
 */
public class UserLoginModel extends BaseModel {
	private static UserLoginModel model;

	public STATUS responseStatus;

	public UserLoginModel(Context context) {
		super(context);
	}

	public static UserLoginModel getModel(Context context) {
		if (model == null) {
			model = new UserLoginModel(context.getApplicationContext());
		}
		return model;
	}

	public void sendsms(String phone) {
		try {
			post("/user/sendsms", new JSONObject().put("mobile_phone", phone));
		} catch (JSONException e) {
		}
	}

	public void validatesms(String username, String password, String phone, String code, String openid,
			String unionid, String token) {
		try {
			post("/user/validatesms", new JSONObject().put("name", username).put("password", password)
					.put("mobile_phone", phone).put("code", code).put("openid", openid).put("unionid", unionid)
					.put("token", token));
		} catch (JSONException e) {
		}
	}

	public void checkWxPhone(String openid, String unionid, String token) {
		try {
			post("/user/checkWxPhone", new JSONObject().put("openid", openid).put("unionid", unionid).put("token", token));
		} catch (JSONException e) {
		}
	}

	/**
	 * Asks WeChat for the user's profile; the reply is handed on under the address without its
	 * query.
	 */
	public void getWeixinUserinfo(String openid, String accessToken) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserLoginModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						UserLoginModel.super.OnMessageResponse("https://api.weixin.qq.com/sns/userinfo", jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		cb.url("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid)
				.type(JSONObject.class);
		aq.ajax(cb);
	}

	/**
	 * Sends the request with the session: a signed-in user's verified phone becomes their new one.
	 */
	private void post(String url, JSONObject request) throws JSONException {
		send(url, request.put("session", SESSION.getInstance().toJson()));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		responseStatus = new STATUS();
		responseStatus.fromJson(jo.optJSONObject("status"));
		if (responseStatus.succeed == 1 && !url.endsWith("/user/sendsms")) {
			LoginModel.signedIn(mContext, jo.optJSONObject("data"));
		}
		super.OnMessageResponse(url, jo, status);
	}
}
