/*
 * Request that sends a session plus one caller-chosen key and value in the same flat JSON object.
 * fromJson restores only the session. The caller must set key and value directly before calling
 * toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userinfoRequest")
public class userinfoRequest extends Model {
    @Column(name = "session")
    public SESSION session;

    /**
     * Neither field is read by fromJson or saved as a column; both are set by the caller.
     */
    public String key;
    public Object value;

    public userinfoRequest() {
        super();
    }

    public void fromJson(JSONObject jsonData) throws JSONException {

        if (jsonData != null) {
            SESSION session = new SESSION();
            session.fromJson(jsonData.optJSONObject("session"));
            this.session = session;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (session != null)
            localItemObject.put("session", session.toJson());

        // The pair sits at the top level beside "session"; if key is "session", it replaces the
        // nested session. A null value makes put leave the key out.
        localItemObject.put(key, value);

        return localItemObject;
    }
}
