/*
 * Holds one promotion entry: five strings read from and written to JSON under the same names as
 * the fields and columns.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PROMOTION")
public class PROMOTION extends Model {

	@Column(name = "act_name")
	public String act_name;
	@Column(name = "url")
	public String url;
	@Column(name = "time")
	public String time;
	@Column(name = "sort")
	public String sort;
	@Column(name = "type")
	public String type;

	/**
	 * sort and time are kept as text, so a sort of 10 is stored as "10". Missing keys become empty
	 * strings, and a null argument changes nothing.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			act_name = jsonObject.optString("act_name");
			url = jsonObject.optString("url");
			time = jsonObject.optString("time");
			sort = jsonObject.optString("sort");
			type = jsonObject.optString("type");
		}
	}

	/**
	 * Fields that are still null are left out of the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("act_name", act_name);
		localItemObject.put("url", url);
		localItemObject.put("time", time);
		localItemObject.put("sort", sort);
		localItemObject.put("type", type);
		return localItemObject;
	}
	

}
