/*
 * Persists a user's token and profile data as an ActiveAndroid table row, with each field mapped
 * by @Column to a column of the same name. It also converts the record to and from JSON whose keys
 * match the field names. fromJson copies the token fields and the profile fields from a single
 * object, and toJson writes them all back into one object.
 */
package com.telmedex.i.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "WeixinInfo")
public class WeixinInfo extends Model {
	
	@Column(name = "access_token")
	public String access_token;
	
	@Column(name = "expires_in")
	public int expires_in;
	
	@Column(name = "openid")
	public String openid;
	
	@Column(name = "nickname")
	public String nickname;
	
	@Column(name = "headimgurl")
	public String headimgurl;
	
	@Column(name = "refresh_token")
	public String refresh_token;
	
	@Column(name = "scope")
	public String scope;
	
	@Column(name = "errcode")
	public int errcode;
	
	@Column(name = "errmsg")
	public String errmsg;
	
	@Column(name = "unionid")
	public String unionid;
	
	@Column(name = "country")
	public String country;
	
	@Column(name = "city")
	public String city;
	
	@Column(name = "sex")
	public int sex;
	
	@Column(name = "province")
	public String province;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null){
			// optInt yields 0 for a missing or non-numeric key, so expires_in, errcode and sex
			// read 0 when absent. A numeric string such as "7200" is coerced to 7200. Missing
			// string keys become "" instead of null.
			this.expires_in = jsonObject.optInt("expires_in");
			this.access_token = jsonObject.optString("access_token");
			this.refresh_token = jsonObject.optString("refresh_token");
			this.openid = jsonObject.optString("openid");
			this.unionid = jsonObject.optString("unionid");
			this.scope = jsonObject.optString("scope");
			this.errcode = jsonObject.optInt("errcode");
			this.errmsg = jsonObject.optString("errmsg");

			
			this.nickname = jsonObject.optString("nickname");
			this.sex = jsonObject.optInt("sex");
			this.province = jsonObject.optString("province");
			this.city = jsonObject.optString("city");
			this.country = jsonObject.optString("country");
			this.headimgurl = jsonObject.optString("headimgurl");

			
		}
	}

	/**
	 * Unlike TelmeDexRequest.toJson, this method lets JSONException reach the caller. Int fields
	 * are always written. A null string field is left out because put drops keys whose value is
	 * null, so an object never filled by fromJson produces JSON without those keys.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("expires_in",expires_in );
		localItemObject.put("access_token", access_token);
		localItemObject.put("refresh_token", refresh_token);
		localItemObject.put("openid", openid);
		localItemObject.put("unionid",unionid );
		localItemObject.put("scope",scope );
		
		localItemObject.put("errcode", errcode);
		localItemObject.put("errmsg", errmsg);
		
		localItemObject.put("nickname", nickname);
		localItemObject.put("sex", sex);
		localItemObject.put("province", province);
		localItemObject.put("city", city);
		localItemObject.put("country", country);
		localItemObject.put("headimgurl", headimgurl);
		
		return localItemObject;		 
	}

}
