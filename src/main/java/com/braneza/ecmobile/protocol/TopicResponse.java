/*
 * Parses a topic-page reply into a STATUS, a TOPIC and a list of TOPIC_GOODS, and writes the same
 * nesting back out. fromJson reads "status" at the top level and reads "topic" and "goods_list"
 * from inside the "data" object. Each of the three parse steps runs in its own try block. A
 * failure in one step is swallowed, leaves the fields already set in place, and does not stop the
 * later steps. toJson always emits a "data" object with a "goods_list" array, even when the list
 * is empty.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TopicResponse")
public class TopicResponse extends Model
{
    @Column(name = "status")
    public STATUS status;
    public TOPIC topic;
    public ArrayList<TOPIC_GOODS> goodslist;

    public TopicResponse()
    {
        super();
        // goodslist starts empty so fromJson can append to it and toJson can loop over it without
        // a null check.
        this.goodslist = new ArrayList<TOPIC_GOODS>();
    }

    public void fromJson(JSONObject jsonData) throws JSONException
    {

        if(jsonData != null) {
            try {
                STATUS status = new STATUS();
                status.fromJson(jsonData.optJSONObject("status"));
                this.status = status;
            } catch (Exception ignored) {
            }
            try {
                TOPIC topic = new TOPIC();
                // When "data" is missing, optJSONObject returns null and the chained call throws a
                // NullPointerException; the catch swallows it and topic keeps its previous value.
                topic.fromJson(jsonData.optJSONObject("data").optJSONObject("topic"));
                this.topic = topic;
            }
            catch (Exception ignored){
            }
            JSONArray subItemArray;
            try {
                subItemArray = jsonData.optJSONObject("data").optJSONArray("goods_list");
                if(subItemArray != null) {
                    // Items are appended without clearing the list first, so parsing twice into
                    // one object doubles the list. A non-object element throws from getJSONObject
                    // and ends the loop: for [{..}, "x", {..}] only the first item is kept.
                    for ( int i = 0; i < subItemArray.length(); i++ ) {
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        TOPIC_GOODS subItem = new TOPIC_GOODS();
                        subItem.fromJson(subItemObject);
                        goodslist.add(subItem);
                    }
                }
            } catch ( Exception ignored ) {
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        if(status != null)
            localItemObject.put("status",status.toJson());
        JSONObject itemJSONObject;
        TOPIC_GOODS itemData;
        for ( int i = 0; i < goodslist.size(); i++ ) {
            itemData = goodslist.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        JSONObject data = new JSONObject();
        data.put("goods_list",itemJSONArray);
        // topic is left out when null, but "data" is always written.
        if(topic != null)
            data.put("topic",topic.toJson());
        localItemObject.put("data",data);
        return localItemObject;
    }
}
