/*
 * Sends advertisement, gold and point requests to the server and hands each JSON reply back
 * through the model's response handling. Each public method fills a TelmeDexRequest with the
 * shared SESSION singleton, serializes it into a single "json" form parameter and starts an
 * asynchronous call through the inherited aq object with a BeeCallback bound to an endpoint path.
 * The /ad2 calls also add device and network fields to the JSON body before it is sent. Replies
 * arrive later in the callback, which forwards them to OnMessageResponse under a path key. Several
 * methods also log analytics or tracking events as soon as the request starts.
 */
package com.telmedex.i.model;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.Util.PhoneInfo;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;
import com.telmedex.common.ClientMetadata;
import com.telmedex.i.R;
import com.telmedex.i.protocol.TelmeDexRequest;
import com.lantavex.sdk.ui.LantaVexUiCore;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TelmeDexAdvertisementModel extends BaseModel {

	/**
	 * These three fields hold the arguments of the most recent putTheCheckData call and are
	 * overwritten on each call.
	 */
	private String 					id;
	private String 					answer;
	private String 					mobile;

	/**
	 * The context goes to BaseModel; the methods here use it as mContext for string resources,
	 * progress dialogs, device info and analytics.
	 */
	public TelmeDexAdvertisementModel(Context context) {
		super(context);
	}

	/**
	 * 获取广告列表(新)
	 */
	public void getAdvertisementList2(final int Page,final int PageSize) {
		TelmeDexRequest request = new TelmeDexRequest();

		// The base callback runs on every reply, even one with a null body. OnMessageResponse runs
		// only when a JSON body exists, and any JSONException it throws is dropped, so listeners
		// then get nothing.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TelmeDexAdvertisementModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						TelmeDexAdvertisementModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};

		// The caller's page number and page size travel as the pagination fields page and count;
		// for example, Page 2 and PageSize 10 ask for the second block of ten.
		PAGINATION pagination = new PAGINATION();
		pagination.page = Page;
		pagination.count = PageSize;
		
		request.pagination = pagination;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		// The whole request, session included, goes to the server as one string under the "json"
		// key, not as separate form fields.
		params.put("json", request.toJson().toString());

		String url = "/ad/list&channel=APP";
		cb.url(url).type(JSONObject.class).params(params);

		new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		
		// The call is asynchronous: the method returns at once and the result arrives later in cb.
		aq.ajax(cb);
	}
	/**
	 * 获取金币列表
	 */
	public void getGoldList() {
		TelmeDexRequest request = new TelmeDexRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TelmeDexAdvertisementModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						TelmeDexAdvertisementModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};

		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request.toJson().toString());

		String url = "/user/gold_list";
		cb.url(url).type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		
		// The progress call attaches the dialog to this request, so it is shown while the call
		// runs.
		aq.progress(pd.mDialog).ajax(cb);
		
		//事件统计
		HashMap<String, String> map = new HashMap<String, String>();
		// The analytics event is sent right after the request starts, so it is counted whether or
		// not the call succeeds.
		map.put("uid", SESSION.getInstance().uid);
		MobclickAgent.onEvent(mContext, "getGoldList", map);
	}

	/**
	 * 获取广告详情
	 */
	public void getAdvertisementDetailOld(String id) {
		TelmeDexRequest request = new TelmeDexRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TelmeDexAdvertisementModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						// The fixed key "/ad/info" is passed rather than url, because url has
						// "&id=" plus the id appended; this lets listeners match one key for every
						// ad id.
						TelmeDexAdvertisementModel.this.OnMessageResponse("/ad/info", jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};

		request.session = SESSION.getInstance();
		request.id = id;

		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request.toJson().toString());

		// The id appears twice, in the path and as request.id in the JSON body.
		String url = "/ad/info&id=" + id;
		cb.url(url).type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

		// This tracking event fires when the request is sent, not when the reply arrives.
		LantaVexUiCore.track("TD_WatchAD");
		
		//事件统计
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("adid", id);
		map.put("uid", SESSION.getInstance().uid);
		MobclickAgent.onEvent(mContext, "getAdDetail", map);
	}
	
	
	/**
	 * 提交/ad2/check
	 * 
	 */
	public void putTheCheckData(String id,String answer,String mobile) {

		// These assignments come before the request is built, so they persist even if the reply
		// never arrives.
		this.id = id;
		this.answer = answer;
		this.mobile = mobile;
		TelmeDexRequest request = new TelmeDexRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// Only a response whose status.succeed is 1 posts the "CheckAD" event. A body
					// without a "status" object throws JSONException, which skips
					// OnMessageResponse as well. A null body (no reply) reaches no listener.
					if (jo != null && jo.getJSONObject("status").getInt("succeed") == 1) {
						// The event carries the ad id in arg1 when it parses as an integer. For an
						// id such as "ab12", parseInt throws, arg1 stays 0 and the message is
						// still posted.
						Message msg = new Message();
						msg.obj = "CheckAD";
						try
						{ 
							msg.arg1 = Integer.parseInt(id);						
						}
						catch (NumberFormatException e) 
						{ 
							e.printStackTrace(); 
						}

						EventBus.getDefault().post(msg);
					}

					if (jo != null) {
						// On success the CheckAD event is posted first and OnMessageResponse runs
						// second. The key "/ad/check" is used even though the request goes to
						// "/ad2/check".
						TelmeDexAdvertisementModel.this.OnMessageResponse("/ad/check", jo, status);
					}

				} catch (JSONException e) {
				}
			}
		};

		request.session = SESSION.getInstance();
		request.id = id;
		request.answer = answer;
		request.mobile = mobile;
		URLEncoder.encode(answer);
		// The device fields below are added straight onto the JSONObject built from the request,
		// so they sit beside the session, id, answer and mobile fields.
		JSONObject requestJSONObject = request.toJson();

		ClientMetadata clientMetadata = ClientMetadata.getInstance(mContext);
		// If any put throws, the fields after it are skipped, the trace is printed, and the
		// request is still sent with whatever was added.
		try {
			requestJSONObject.put("channel", "android");
			requestJSONObject.put("token", "YOUR_API_TOKEN");
			requestJSONObject.put("os", "2");
			requestJSONObject.put("imei", PhoneInfo.getIMEI(mContext));
			requestJSONObject.put("mac", PhoneInfo.getMac());
			requestJSONObject.put("model", PhoneInfo.getModelName());
			requestJSONObject.put("brand",Build.BRAND);//品牌
			// Screen height, width and density are turned into strings with "" +, so the server
			// receives them as text, not numbers.
			requestJSONObject.put("screen_h", "" + clientMetadata.getDeviceScreenHeightDip());
			requestJSONObject.put("screen_w", "" + clientMetadata.getDeviceScreenWidthDip());
			requestJSONObject.put("lat", "0");
			requestJSONObject.put("lng", "0");

			requestJSONObject.put("carrier", clientMetadata.getNetworkOperatorName());
			requestJSONObject.put("ip", PhoneInfo.getIpAddress(mContext));
			requestJSONObject.put("conn", PhoneInfo.getConnectTypeName(mContext));
			requestJSONObject.put("packge_name", PhoneInfo.getPackageName(mContext));
			requestJSONObject.put("referer", "TELMEDEX");
			requestJSONObject.put("screen_density", "" + PhoneInfo.getDensity(mContext));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("json", requestJSONObject.toString());

		String url = "/ad2/check";

		cb.url(url).type(JSONObject.class).params(params);
		// This dialog uses a literal label instead of the hold_on string resource used by the
		// other calls.
		MyProgressDialog pd = new MyProgressDialog(mContext, "领取中...");
		aq.progress(pd.mDialog).ajax(cb);

		//事件统计
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("adid", id);
		map.put("uid", SESSION.getInstance().uid);
		// The event name here is "getgold", and it is logged when the request starts, before the
		// outcome is known.
		MobclickAgent.onEvent(mContext, "getgold", map);
	}
	
	
	/**
	 * 提交/user/point
	 * 
	 */
	public void getYuanbao() {
		TelmeDexRequest request = new TelmeDexRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TelmeDexAdvertisementModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						TelmeDexAdvertisementModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};

		// Only the session goes into the body; no device fields are added.
		request.session = SESSION.getInstance();


		Map<String, String> params = new HashMap<String, String>();
		params.put("json", request.toJson().toString());

		String url = "/user/point";
		cb.url(url).type(JSONObject.class).params(params);

		// No progress dialog is attached, so this request runs without visible feedback.
		aq.ajax(cb);
	}
	
	
	/**
	 * 获取 广告列表
	 * classid 广告分类ID
	 */
	public void getAdList(int classid,int random,int type,final int Page,final int PageSize) {
		
		TelmeDexRequest request = new TelmeDexRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TelmeDexAdvertisementModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						TelmeDexAdvertisementModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		
		PAGINATION pagination = new PAGINATION();
		pagination.page = Page;
		pagination.count = PageSize;
		
		request.pagination = pagination;
		request.session = SESSION.getInstance();
		

		// As in putTheCheckData, the extra fields are written onto the serialized request, next to
		// its pagination and session.
		JSONObject requestJSONObject = request.toJson();

		ClientMetadata clientMetadata = ClientMetadata.getInstance(mContext);
		try {
			requestJSONObject.put("channel", "android");
			if (classid > 0) {
				requestJSONObject.put("classid", ""+classid);
			}
			  
			requestJSONObject.put("classid", ""+classid);
			// random and type are sent as strings, e.g. type 1 becomes "1".
			requestJSONObject.put("random", ""+random);
			requestJSONObject.put("type", ""+type);

			requestJSONObject.put("token", "YOUR_API_TOKEN");
			requestJSONObject.put("os", "2");
			requestJSONObject.put("imei", PhoneInfo.getIMEI(mContext));
			requestJSONObject.put("mac", PhoneInfo.getMac());
			requestJSONObject.put("model", PhoneInfo.getModelName());
			requestJSONObject.put("brand",Build.BRAND);//品牌
			requestJSONObject.put("screen_h", "" + clientMetadata.getDeviceScreenHeightDip());
			requestJSONObject.put("screen_w", "" + clientMetadata.getDeviceScreenWidthDip());
			requestJSONObject.put("lat", "0");
			requestJSONObject.put("lng", "0");

			requestJSONObject.put("carrier", clientMetadata.getNetworkOperatorName());
			requestJSONObject.put("ip", PhoneInfo.getIpAddress(mContext));
			requestJSONObject.put("conn", PhoneInfo.getConnectTypeName(mContext));
			requestJSONObject.put("packge_name", PhoneInfo.getPackageName(mContext));
			requestJSONObject.put("referer", "TELMEDEX");
			requestJSONObject.put("screen_density", "" + PhoneInfo.getDensity(mContext));
			// The paging values are sent twice, inside the pagination object and again as
			// top-level strings. Page 3 with PageSize 20 adds page "3", page_size "20" and count
			// "20".
			requestJSONObject.put("page", ""+Page);
			requestJSONObject.put("page_size", ""+PageSize);
			requestJSONObject.put("count", ""+PageSize);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJSONObject.toString());
		
		String url = "/ad2/list";
		cb.url(url).type(JSONObject.class).params(params);

		new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		
		aq.ajax(cb);
	}
	
/**
	 * 提交/ad2/show
	 * 
	 */
	public void getAdShow(String id,String adid,String pid,int type) {


		TelmeDexRequest request = new TelmeDexRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TelmeDexAdvertisementModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						TelmeDexAdvertisementModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};

		request.session = SESSION.getInstance();
		// The three identifiers go into the request body only; the /ad2/show path carries no id.
		request.id = id;
		request.adid = adid;
		request.pid = pid;
		

		JSONObject requestJSONObject = request.toJson();
		
		ClientMetadata clientMetadata = ClientMetadata.getInstance(mContext);
		try {
			requestJSONObject.put("act", "apiClick");
			requestJSONObject.put("channel", "android");
			// Here type is put as a JSON number, whereas getAdList sends its type as a string.
			requestJSONObject.put("type", type);
			
			requestJSONObject.put("token", "YOUR_API_TOKEN");
			requestJSONObject.put("os", "2");
			requestJSONObject.put("imei", PhoneInfo.getIMEI(mContext));
			requestJSONObject.put("mac", PhoneInfo.getMac());
			requestJSONObject.put("model", PhoneInfo.getModelName());
			requestJSONObject.put("brand",Build.BRAND);//品牌
			requestJSONObject.put("screen_h", "" + clientMetadata.getDeviceScreenHeightDip());
			requestJSONObject.put("screen_w", "" + clientMetadata.getDeviceScreenWidthDip());
			requestJSONObject.put("lat", "0");
			requestJSONObject.put("lng", "0");
			requestJSONObject.put("carrier", clientMetadata.getNetworkOperatorName());
			requestJSONObject.put("ip", PhoneInfo.getIpAddress(mContext));
			requestJSONObject.put("conn", PhoneInfo.getConnectTypeName(mContext));
			requestJSONObject.put("packge_name", PhoneInfo.getPackageName(mContext));
			requestJSONObject.put("referer", "TELMEDEX");
			requestJSONObject.put("screen_density", "" + PhoneInfo.getDensity(mContext));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJSONObject.toString());

		String url = "/ad2/show";
		cb.url(url).type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

		// This fires the same tracking event as getAdvertisementDetailOld.
		LantaVexUiCore.track("TD_WatchAD");
		
		//事件统计
		HashMap<String, String> map = new HashMap<String, String>();
		// The analytics event reuses the "getAdDetail" name and logs the id argument, not adid,
		// under the "adid" key.
		map.put("adid", id);
		map.put("uid", SESSION.getInstance().uid);
		MobclickAgent.onEvent(mContext, "getAdDetail", map);
	}
	
}
