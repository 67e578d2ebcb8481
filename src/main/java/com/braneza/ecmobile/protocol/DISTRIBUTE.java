/*
 * Flattens a reply that has two nested objects, mengyou and fencheng, plus a top-level url into
 * string fields; toJson builds the same nesting again. Each nested object is read in its own try
 * block, so a missing or non-object value skips only that group and leaves its fields as they
 * were. JSON keys differ from field names, e.g. yiji maps to count1 and order_num to
 * effectiveCount, so the two methods must change together.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class DISTRIBUTE extends Model {

	// 成员
	@Column(name = "count1")
	public String count1;
	@Column(name = "count2")
	public String count2;
	@Column(name = "count3")
	public String count3;
	// 订单数据
	@Column(name = "effectiveCount")
	public String effectiveCount;
	@Column(name = "order_amount")
	public String order_amount;
	@Column(name = "setmoney")
	public String setmoney;
	@Column(name = "all_count")
	public String all_count;
	@Column(name = "url")
	public String url;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject != null) {
			try {
				// getJSONObject throws when the key is missing or is not an object, and the empty
				// catch turns that into skipping this group.
				JSONObject mengyou = jsonObject.getJSONObject("mengyou");
				if (mengyou != null) {
					this.count1 = mengyou.optString("yiji");
					this.count2 = mengyou.optString("erji");
					this.count3 = mengyou.optString("sanji");
					this.all_count = mengyou.optString("total");
				}
			} catch (Exception e) {
			}
			try {
				JSONObject fencheng = jsonObject.getJSONObject("fencheng");
				if (fencheng != null) {
					this.effectiveCount = fencheng.optString("order_num");
					this.order_amount = fencheng.optString("order_amount");
					this.setmoney = fencheng.optString("setmoney");
				}
			} catch (Exception e) {
			}

			// optString gives an empty string when url is absent.
			this.url = jsonObject.optString("url");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// 成员
		JSONObject mengyou = new JSONObject();
		mengyou.put("yiji", this.count1);
		mengyou.put("erji", this.count2);
		mengyou.put("sanji", this.count3);
		mengyou.put("total", this.all_count);
		localItemObject.put("mengyou", mengyou);
		// 订单
		JSONObject fencheng = new JSONObject();
		fencheng.put("order_num", this.effectiveCount);
		fencheng.put("order_amount", this.order_amount);
		fencheng.put("setmoney", this.setmoney);
		localItemObject.put("fencheng", fencheng);
		localItemObject.put("url", this.url);

		return localItemObject;
	}
}
