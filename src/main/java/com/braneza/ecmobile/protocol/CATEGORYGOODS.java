/*
 * Reads a category's id, its name and its goods, each goods turned into a SIMPLEGOODS in array
 * order.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category with a few of its goods.
 */
public class CATEGORYGOODS extends Model {

	public int id;

	public String name;

	public ArrayList<SIMPLEGOODS> goods = new ArrayList<SIMPLEGOODS>();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optInt("id");
			name = jsonObject.optString("name");
			// Clearing first lets the object be read again without piling up goods; a missing
			// goods array leaves the list empty.
			goods.clear();
			JSONArray subItemArray = jsonObject.optJSONArray("goods");
			for (int i = 0; subItemArray != null && i < subItemArray.length(); i++) {
				SIMPLEGOODS subItem = new SIMPLEGOODS();
				// getJSONObject throws on an element that isn't an object, leaving the goods read
				// so far in the list.
				subItem.fromJson(subItemArray.getJSONObject(i));
				goods.add(subItem);
			}
		}
	}
}
