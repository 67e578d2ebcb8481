/*
 * Builds a list of Option records from a JSON array string, one record per element.
 */
package com.telmedex.i.protocol;

import com.braneza.BeeFramework.model.BasicList;

import org.json.JSONArray;
import org.json.JSONException;

public class OptionList extends BasicList<Option> {
    public OptionList() {
    }

    public OptionList(String jsonstr) {
        JSONArray al = super.fetchJSONArray(jsonstr);

        for (int i = 0; i < al.length(); i++) {

            // An element that getJSONObject cannot read as an object is skipped after its stack
            // trace is printed, so [{"answer":"A"}, 5] yields a list with one Option.
            try {
                add(new Option(al.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
