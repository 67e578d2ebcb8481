/*
 * Wraps a list of HONGBAO entries from the bouns_list array together with a HONGBAO_TOTAL summary
 * read from res_info, and converts both ways.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HONGBAO_LIST")
public class HONGBAO_LIST extends Model {

	@Column(name = "total")
	public HONGBAO_TOTAL total;

	public ArrayList<HONGBAO> hongbaos = new ArrayList<>();

	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A summary object is created even when res_info is missing, so total is non-null
			// after any non-null input while its own fields stay null.
			HONGBAO_TOTAL total = new HONGBAO_TOTAL();
			total.fromJson(jsonObject.optJSONObject("res_info"));
			this.total = total;

			JSONArray subItemArray = jsonObject.optJSONArray("bouns_list");
			// Entries are appended without clearing, so parsing again into the same instance adds
			// to the existing list.
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); ++i) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					HONGBAO subItem = new HONGBAO();
					subItem.fromJson(subItemObject);
					hongbaos.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if(total != null){
			localItemObject.put("res_info", total.toJson());
		}
		
		for (int i = 0; i < hongbaos.size(); ++i) {
			HONGBAO itemData = hongbaos.get(i);
			JSONObject itemJSONObject = itemData.toJson();  
            itemJSONArray.put(itemJSONObject);  
		}		
		// bouns_list is always written, as an empty array when there are no entries.
		localItemObject.put("bouns_list", itemJSONArray);
		return localItemObject;
	}
}
