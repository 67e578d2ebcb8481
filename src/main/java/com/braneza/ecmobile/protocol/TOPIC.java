/*
 * Holds one topic entry of ten string fields. Each is read from and written to a JSON key of the
 * same name and is also mapped to a column, and the class has no @Table annotation.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class TOPIC extends Model {

	@Column(name = "topic_id")
	public String topic_id;
	@Column(name = "title")
	public String title;
	@Column(name = "intro")
	public String intro;
	@Column(name = "start_time")
	public String start_time;	
	@Column(name = "end_time")
	public String end_time;
	@Column(name = "topic_img")
	public String topic_img;
	@Column(name = "title_pic")
	public String title_pic;	
	@Column(name = "base_style")
	public String base_style;
	@Column(name = "keywords")
	public String keywords;
	@Column(name = "description")
	public String description;

	
	/**
	 * optString turns missing keys into empty strings, so start_time and end_time are never null
	 * after a non-null argument. They stay as unparsed text.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			topic_id = jsonObject.optString("topic_id");
			title = jsonObject.optString("title");
			intro = jsonObject.optString("intro");
			start_time = jsonObject.optString("start_time");
			end_time = jsonObject.optString("end_time");
			topic_img = jsonObject.optString("topic_img");
			title_pic = jsonObject.optString("title_pic");
			base_style = jsonObject.optString("base_style");
			keywords = jsonObject.optString("keywords");
			description = jsonObject.optString("description");
		}
	}

	/**
	 * Writes every field under its own key. A field left null because fromJson received null is
	 * omitted from the object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("topic_id", topic_id);
		localItemObject.put("title", title);
		localItemObject.put("intro", intro);
		localItemObject.put("start_time", start_time);
		localItemObject.put("end_time", end_time);
		localItemObject.put("topic_img", topic_img);
		localItemObject.put("title_pic", title_pic);
		localItemObject.put("base_style", base_style);
		localItemObject.put("keywords", keywords);
		localItemObject.put("description", description);
		return localItemObject;
	}
	

}
