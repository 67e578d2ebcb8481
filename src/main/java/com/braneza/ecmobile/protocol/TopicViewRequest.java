/*
 * Holds the single topic_id sent to ask for a topic view, copied to and from a flat JSON object.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TopicViewRequest")
public class TopicViewRequest extends Model
{
    @Column(name = "topic_id")
    public String topic_id;


    public void fromJson(JSONObject jsonData) throws JSONException
    {
        if(jsonData != null) {
            // optString gives an empty string for a missing key, so topic_id is non-null after
            // parsing any non-null object.
            topic_id = jsonData.optString("topic_id");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // A null topic_id makes put remove the key, so the output is then {}.
        localItemObject.put("topic_id",topic_id);
        return localItemObject;
    }
}
