/*
 * Maps a goods entry between JSON and fields. The image is held as a nested PHOTO that does its
 * own conversion through fromJson and toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "EXCHANGEGOODS")
public class EXCHANGEGOODS extends Model {

	@Column(name = "shop_price")
	public String shop_price;

	@Column(name = "name")
	public String name;

	@Column(name = "img")
	public PHOTO img;

	@Column(name = "brief")
	public String brief;

	@Column(name = "exchange_integral")
	public String exchange_integral;


	@Column(name = "goods_id")
	public String goods_id;


	/**
	 * The brief field is read from the goods_brief key, not brief, and toJson writes it back under
	 * goods_brief, so the pair round-trips. A PHOTO is created even when the img key is absent, so
	 * img is non-null after any call with a non-null object.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			shop_price = jsonObject.optString("shop_price");
			name = jsonObject.optString("name");

			PHOTO img = new PHOTO();
			img.fromJson(jsonObject.optJSONObject("img"));
			this.img = img;

			brief = jsonObject.optString("goods_brief");
			exchange_integral = jsonObject.optString("exchange_integral");
			goods_id = jsonObject.optString("goods_id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shop_price", shop_price);
		localItemObject.put("name", name);
		
		// img is null only when fromJson was never called with a non-null object, and then no img
		// key is written.
		if(img != null)
		{
			localItemObject.put("img", img.toJson());
		}
		
		localItemObject.put("goods_brief", brief);
		localItemObject.put("exchange_integral", exchange_integral);
		localItemObject.put("goods_id", goods_id);
		return localItemObject;
	}
	

}
