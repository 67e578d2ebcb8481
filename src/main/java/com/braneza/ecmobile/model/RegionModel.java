package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.REGIONS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three levels of regions (province, city, district), each asked for by its parent's id.
 * The lists are made once and refilled in place, as the screen's adapters hold them.
 */
public class RegionModel extends BaseModel {
	public ArrayList<REGIONS> regionsList1 = new ArrayList<REGIONS>();
	public ArrayList<REGIONS> regionsList2 = new ArrayList<REGIONS>();
	public ArrayList<REGIONS> regionsList3 = new ArrayList<REGIONS>();

	public RegionModel(Context context) {
		super(context);
	}

	public void region1(int parentId) {
		region("/region1", parentId, regionsList1);
	}

	public void region2(int parentId) {
		region("/region2", parentId, regionsList2);
	}

	public void region3(int parentId) {
		region("/region3", parentId, regionsList3);
	}

	private void region(String url, int parentId, final ArrayList<REGIONS> list) {
		try {
			send(url, new JSONObject().put("parent_id", parentId), new Reader() {
				public void read(String url, JSONObject jo) throws JSONException {
					list.clear();
					JSONArray data = jo.optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						REGIONS region = new REGIONS();
						region.fromJson(data.getJSONObject(i));
						list.add(region);
					}
				}
			});
		} catch (JSONException e) {
		}
	}
}
