/*
 * Models a received push message that can be stored and round-tripped through JSON, with a local
 * isRead flag alongside the message fields. fromJson and toJson cover the same eleven keys, in a
 * different order.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PushMessage")
public class PushMessage extends Model {

	/**
	 * Read from the JSON key id but stored in the message_id column.
	 */
	@Column(name = "message_id")
	public String id;

	@Column(name = "msgid")
	public String msgid;

	@Column(name = "title")
	public String title;

	@Column(name = "content")
	public String content;

	/**
	 * Starts false, but fromJson overwrites it, so parsing an object without isRead sets a message
	 * that was marked read back to false.
	 */
	@Column(name = "isRead")
	public boolean isRead = false;

	@Column(name = "action")
	public String action;

	@Column(name = "parameter")
	public String parameter;

	/**
	 * optString coerces a nested object to its JSON text, so custom_data holds a string either
	 * way.
	 */
	@Column(name = "custom_data")
	public String custom_data;

	@Column(name = "adid")
	public String adid;

	@Column(name = "pid")
	public String pid;

	@Column(name = "created_at")
	public String created_at;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			msgid = jsonObject.optString("msgid");
			title = jsonObject.optString("title");
			content = jsonObject.optString("content");
			action = jsonObject.optString("action");
			parameter = jsonObject.optString("parameter");
			custom_data = jsonObject.optString("custom_data");
			created_at = jsonObject.optString("created_at");
			isRead = jsonObject.optBoolean("isRead");
			adid = jsonObject.optString("adid");
			pid = jsonObject.optString("pid");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("msgid", msgid);
		localItemObject.put("title", title);
		localItemObject.put("content", content);
		// isRead is a primitive and is always written, while null string fields are dropped.
		localItemObject.put("isRead", isRead);
		localItemObject.put("action", action);
		localItemObject.put("parameter", parameter);
		localItemObject.put("id", id);
		localItemObject.put("custom_data", custom_data);
		localItemObject.put("created_at", created_at);
		localItemObject.put("adid", adid);
		localItemObject.put("pid", pid);
		return localItemObject;
	}
	

}
