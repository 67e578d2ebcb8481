/*
 * Stores a payment-preparation response as an ActiveAndroid table row and converts it to and from
 * JSON with the same key names. retcode is an int and every other field is a string.
 */
package com.telmedex.i.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "WeixinPay")
public class WeixinPay extends Model {
	
	@Column(name = "retcode")
	public int retcode;
	
	@Column(name = "retmsg")
	public String retmsg;
	
	@Column(name = "appid")
	public String appid;
	
	@Column(name = "noncestr")
	public String noncestr;
	
	/**
	 * package is a reserved word in Java, so the field is named package2 while the column and the
	 * JSON key stay "package".
	 */
	@Column(name = "package")
	public String package2;
	
	@Column(name = "prepayid")
	public String prepayid;
	
	@Column(name = "timestamp")
	public String timestamp;
	
	@Column(name = "sign")
	public String sign;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null){
			// Missing keys give retcode 0 and empty strings for the rest, so no field is null
			// after this call.
			this.retcode = jsonObject.optInt("retcode");
			this.retmsg = jsonObject.optString("retmsg");
			this.appid = jsonObject.optString("appid");
			this.noncestr = jsonObject.optString("noncestr");
			this.package2 = jsonObject.optString("package");
			this.prepayid = jsonObject.optString("prepayid");
			this.timestamp = jsonObject.optString("timestamp");
			this.sign = jsonObject.optString("sign");
		}
	}

	/**
	 * A JSONException from put propagates to the caller instead of being caught here. A string
	 * field that is still null is omitted from the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("retcode", retcode);
		localItemObject.put("retmsg", retmsg);
		localItemObject.put("appid", appid);
		localItemObject.put("noncestr", noncestr);
		localItemObject.put("package", package2);
		localItemObject.put("prepayid",prepayid);
		localItemObject.put("timestamp", timestamp);
		localItemObject.put("sign", sign);
		
		return localItemObject;		 
	}

}
