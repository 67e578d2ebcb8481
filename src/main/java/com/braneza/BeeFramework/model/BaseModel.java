package com.braneza.BeeFramework.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: sends requests through aq and hands each reply to every registered
 * listener.
 */
public class BaseModel implements BusinessResponse {
	protected Context mContext;
	protected BeeQuery aq;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new BeeQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/**
	 * Runs first for every reply; a request that got no reply is reported to the user.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/** Takes a reply into the model before the listeners hear of it. */
	protected interface Reader {
		void read(String url, JSONObject jo) throws JSONException;
	}

	protected void send(String path, JSONObject request) {
		send(path, request, null);
	}

	/**
	 * Posts the request as the form field "json" to the path; a reply goes to callback, then to
	 * the reader when one is given, then to OnMessageResponse.
	 */
	protected void send(String path, JSONObject request, final Reader reader) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BaseModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						if (reader != null) {
							reader.read(url, jo);
						}
						BaseModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request.toString());
		cb.url(path).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
