/*
 * Request body carrying a session, pagination and the strings user_id, level and act, mapped to
 * and from one JSON object. Session and pagination are nested. Only session and pagination have
 * @Column, so ActiveAndroid stores only those two; the three strings are sent but not saved.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "distrbuteRequest")
public class distributeRequest extends Model
{

    @Column(name = "session")
    public SESSION session;
    @Column(name = "pagination")
    public PAGINATION pagination;
    public String user_id;
    public String level;
    public String act;


    public void fromJson(JSONObject jsonData) throws JSONException
    {

        if(jsonData != null) {
            // Both nested objects are always created for a non-null input, even when their keys
            // are missing.
            SESSION session = new SESSION();
            session.fromJson(jsonData.optJSONObject("session"));
            this.session = session;
            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonData.optJSONObject("pagination"));
            this.pagination=pagination;
            // Missing keys become "", so parsing {} and then calling toJson emits all three keys
            // as empty strings.
            this.user_id = jsonData.optString("user_id");
            this.level = jsonData.optString("level");
            this.act = jsonData.optString("act");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        // Null nested objects are left out, and a null string makes put drop its key.
        if(session != null)
            localItemObject.put("session",session.toJson());
        if(pagination!=null)
            localItemObject.put("pagination",pagination.toJson());
        localItemObject.put("user_id",user_id);
        localItemObject.put("level",level);
        localItemObject.put("act",act);
        return localItemObject;
    }
}
