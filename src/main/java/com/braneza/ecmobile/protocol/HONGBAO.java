/*
 * Models one entry that can hold further entries of the same type. fromJson reads the scalar
 * fields, then recurses into each element of the bouns_recevielist array. toJson mirrors this by
 * writing the scalars and then serializing every child in turn. The children live only in the
 * in-memory hongbaos list, which has no @Column mapping, while the scalar fields also carry column
 * mappings. HONGBAO_LIST builds lists of these from its own array.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HONGBAO")
public class HONGBAO extends Model {

	/**
	 * The JSON key is id, but the column is named hb_id.
	 */
	@Column(name = "hb_id")
	public String id;
	@Column(name = "redId")
	public String redId;
	@Column(name = "logId")
	public String logId;
	@Column(name = "userId")
	public String userId;
	@Column(name = "kouling")
	public String kouling;
	@Column(name = "bouns_type")
	public String bouns_type;
	@Column(name = "flag")
	public String flag;

	@Column(name = "content")
	public String content;

	@Column(name = "startDate")
	public String startDate;
	@Column(name = "endDate")
	public String endDate;

	@Column(name = "bouns")
	public String bouns;
	@Column(name = "balance")
	public String balance;
	@Column(name = "single")
	public String single;
	@Column(name = "nicheng")
	public String nicheng;
	@Column(name = "user_name")
	public String user_name;
	@Column(name = "avatar")
	public String avatar;
	@Column(name = "get_bouns")
	public String get_bouns;
	@Column(name = "datetime")
	public String datetime;
	@Column(name = "title")
	public String title;
	/**
	 * This is the only int field. optInt gives 0 when state is missing or not numeric, and toJson
	 * always writes it, so an input without state comes back out with state 0.
	 */
	@Column(name = "state")
	public int state;

	@Column(name = "ad_url")
	public String ad_url;
	@Column(name = "bg_img")
	public String bg_img;
	@Column(name = "logo")
	public String logo;
	@Column(name = "company")
	public String company;
	
	/**
	 * Holds the children from bouns_recevielist, in array order. Only fromJson fills it, and
	 * fromJson never clears it.
	 */
	public ArrayList<HONGBAO> hongbaos = new ArrayList<>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			redId = jsonObject.optString("redId");
			logId = jsonObject.optString("logId");
			userId = jsonObject.optString("userId");
			kouling = jsonObject.optString("kouling");
			bouns_type = jsonObject.optString("bouns_type");
			flag = jsonObject.optString("flag");
			content = jsonObject.optString("content");
			startDate = jsonObject.optString("startDate");
			endDate = jsonObject.optString("endDate");
			bouns = jsonObject.optString("bouns");
			balance = jsonObject.optString("balance");
			single = jsonObject.optString("single");
			nicheng = jsonObject.optString("nicheng");
			user_name = jsonObject.optString("user_name");
			avatar = jsonObject.optString("avatar");
			get_bouns = jsonObject.optString("get_bouns");
			datetime = jsonObject.optString("datetime");
			title = jsonObject.optString("title");
			state = jsonObject.optInt("state");
			ad_url = jsonObject.optString("ad_url");
			bg_img = jsonObject.optString("bg_img");
			logo = jsonObject.optString("logo");
			company = jsonObject.optString("company");
			
			// Children are appended, so calling fromJson twice on the same instance with a
			// two-element array leaves four children. getJSONObject throws on a non-object
			// element, and the fields and children read before it stay set.
			JSONArray subItemArray = jsonObject.optJSONArray("bouns_recevielist");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); ++i) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					// Each child parses its own nested list in the same way, so the depth of the
					// result follows the input.
					HONGBAO subItem = new HONGBAO();
					subItem.fromJson(subItemObject);
					hongbaos.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("redId", redId);
		localItemObject.put("logId", logId);
		localItemObject.put("userId", userId);
		localItemObject.put("kouling", kouling);
		localItemObject.put("bouns_type", bouns_type);
		localItemObject.put("flag", flag);
		localItemObject.put("content", content);
		localItemObject.put("startDate", startDate);
		localItemObject.put("endDate", endDate);
		localItemObject.put("bouns", bouns);
		localItemObject.put("balance", balance);
		localItemObject.put("single", single);
		localItemObject.put("nicheng", nicheng);
		localItemObject.put("user_name", user_name);
		localItemObject.put("avatar", avatar);
		localItemObject.put("get_bouns", get_bouns);
		localItemObject.put("datetime", datetime);
		localItemObject.put("title", title);
		localItemObject.put("state", state);
		localItemObject.put("ad_url", ad_url);
		localItemObject.put("bg_img", bg_img);
		localItemObject.put("logo", logo);
		localItemObject.put("company", company);

		// The array is written even when hongbaos is empty, giving bouns_recevielist as [], so the
		// output always has this key.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < hongbaos.size(); ++i) {
			HONGBAO itemData = hongbaos.get(i);
			JSONObject itemJSONObject = itemData.toJson();  
            itemJSONArray.put(itemJSONObject);  
		}		
		localItemObject.put("bouns_recevielist", itemJSONArray);
		return localItemObject;
	}
	

}
