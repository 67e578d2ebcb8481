/*
 * Holds SZ_Advertisement records parsed from a JSON array string and can serialize them back into
 * a JSON array string.
 */
package com.telmedex.i.protocol;

import com.braneza.BeeFramework.model.BasicList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SZ_AdvertisementList extends BasicList<SZ_Advertisement> {
    public SZ_AdvertisementList() {
    }

    public SZ_AdvertisementList(String jsonstr) {
        JSONArray al = super.fetchJSONArray(jsonstr);
        // An element that is not a JSON object is skipped with a printed stack trace instead of
        // stopping the rest of the list from loading.
        for (int i = 0; i < al.length(); i++) {
            try {
                add(new SZ_Advertisement(al.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the list back to a JSON array string.
     *
     * @return the string in the json format, "[]" on failure
     */
    public String toJsonString() {
        String jsonString = "[]";
        JSONObject obj = new JSONObject();
        JSONArray tmpArr = new JSONArray();

        for (int i = 0; i < this.size(); i++) {
            // Each record contributes its JSONObject form, in list order.
            tmpArr.put(this.get(i).toJSONObject());
        }

        try {
            obj.put("json", tmpArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // getString turns the stored JSONArray into its JSON text. Two records come out as
            // "[{...},{...}]", and an empty list comes out as "[]" from the array itself.
            jsonString = obj.getString("json");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }
}
