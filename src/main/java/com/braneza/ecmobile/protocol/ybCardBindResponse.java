/*
 * Reply to a card bind that carries only a STATUS. fromJson builds it from "status", and toJson
 * writes it back when it is set.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ybCardBindResponse")
public class ybCardBindResponse extends Model
{
    @Column(name = "status")
    public STATUS status;

    public void fromJson(JSONObject jsonData) throws JSONException
    {

        if(jsonData != null) {
            // For a non-null input, a new STATUS replaces the old one even when "status" is
            // missing.
            STATUS status = new STATUS();
            status.fromJson(jsonData.optJSONObject("status"));
            this.status = status;

        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // A response never parsed has a null status and serializes as {}.
        if(status != null)
            localItemObject.put("status",status.toJson());

        return localItemObject;
    }
}
