package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods item as the product screen shows it; the user's browsed goods are kept locally as these
 * rows, and updatetime orders the browsing record.
 */
@Table(name = "GOODS")
public class GOODS extends Model {
	@Column(name = "goods_id")
	public String id;
	@Column(name = "name")
	public String name;
	@Column(name = "shop_price")
	public String shop_price;
	@Column(name = "promote_price")
	public String promote_price;
	@Column(name = "img")
	public PHOTO img;
	@Column(name = "goods_desc")
	public String goods_desc;
	@Column(name = "updatetime")
	public long updatetime;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			name = jsonObject.optString("name");
			shop_price = jsonObject.optString("shop_price");
			promote_price = jsonObject.optString("promote_price");
			PHOTO img = new PHOTO();
			img.fromJson(jsonObject.optJSONObject("img"));
			this.img = img;
			goods_desc = jsonObject.optString("goods_desc");
		}
	}
}
