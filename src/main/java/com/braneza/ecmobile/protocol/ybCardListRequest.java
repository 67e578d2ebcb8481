/*
 * Request for the card list that carries only a session. fromJson builds it from "session", and
 * toJson writes it back when it is set.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ybCardListRequest")
public class ybCardListRequest extends Model
{
    @Column(name = "session")
    public SESSION session;
    public void fromJson(JSONObject jsonData) throws JSONException
    {

        if(jsonData != null) {
            // For a non-null input, a new SESSION is built even when "session" is missing.
            SESSION session = new SESSION();
            session.fromJson(jsonData.optJSONObject("session"));
            this.session = session;

        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // With no session set, the request serializes as {}.
        if(session != null)
            localItemObject.put("session",session.toJson());
        return localItemObject;
    }
}
