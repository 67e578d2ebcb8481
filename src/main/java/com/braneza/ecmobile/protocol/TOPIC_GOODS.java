/*
 * A titled list of SIMPLEGOODS read from JSON and written back through each goods' own toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One titled section of a topic and its goods.
 */
public class TOPIC_GOODS extends Model {

	public String title;

	public ArrayList<SIMPLEGOODS> goods = new ArrayList<SIMPLEGOODS>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			title = jsonObject.optString("title");
			// Clearing first stops a second read from appending to earlier goods; a missing goods
			// array leaves the list empty rather than failing.
			goods.clear();
			JSONArray subItemArray = jsonObject.optJSONArray("goods");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					SIMPLEGOODS subItem = new SIMPLEGOODS();
					subItem.fromJson(subItemArray.getJSONObject(i));
					goods.add(subItem);
				}
			}
		}
	}

	/**
	 * Goods are written in list order, as an empty array when there are none. A null title is left
	 * out, since org.json's put removes the key for a null value.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < goods.size(); i++) {
			itemJSONArray.put(goods.get(i).toJson());
		}
		localItemObject.put("title", title);
		localItemObject.put("goods", itemJSONArray);
		return localItemObject;
	}
}
