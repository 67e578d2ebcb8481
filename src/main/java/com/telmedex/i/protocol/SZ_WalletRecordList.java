/*
 * Holds SZ_WalletRecord entries parsed from a JSON array string and writes them back out as a JSON
 * array string, in the same way as SZ_AdvertisementList.
 */
package com.telmedex.i.protocol;

import com.braneza.BeeFramework.model.BasicList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SZ_WalletRecordList extends BasicList<SZ_WalletRecord> {
	public SZ_WalletRecordList() {
	}

	public SZ_WalletRecordList(String jsonstr) {
		JSONArray al = super.fetchJSONArray(jsonstr);

		for (int i = 0; i < al.length(); i++) {

			// An element that getJSONObject cannot read as an object is skipped after printing its
			// stack trace, so the list may be shorter than the array.
			try {
				add(new SZ_WalletRecord(al.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

    /**
     * Converts the list back to a JSON array string.
     * @return the string in the json format, "[]" on failure
     */
    public String toJsonString() {
        String jsonString = "[]";
        JSONObject obj = new JSONObject();
        JSONArray tmpArr = new JSONArray();

        for(int i = 0; i < this.size(); i++)
        {
            tmpArr.put(this.get(i).toJSONObject());
        }

        try {
            obj.put("json", tmpArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // getString yields the stored array's JSON text, for example "[{...}]" for one record.
            jsonString = obj.getString("json");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }
}
