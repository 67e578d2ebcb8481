/*
 * Request body with a session, pagination, sort and goods_id, all stored as columns and mapped to
 * one JSON object. Session and pagination are nested in it. fromJson fills each field from the key
 * of the same name, and toJson writes them back under those keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "exchangeRequest")
public class exchangeRequest extends Model
{
    @Column(name = "session")
    public SESSION session;
    @Column(name = "pagination")
    public PAGINATION pagination;
    @Column(name = "sort")
    public String sort;
    @Column(name = "goods_id")
    public String goods_id;

    public void fromJson(JSONObject jsonData) throws JSONException
    {

        if(jsonData != null) {
            // SESSION and PAGINATION are always built for a non-null input, even when their keys
            // are missing.
            SESSION session = new SESSION();
            session.fromJson(jsonData.optJSONObject("session"));
            this.session = session;
            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonData.optJSONObject("pagination"));
            this.pagination=pagination;
            // Missing keys become "", so a round trip of {} emits sort and goods_id as empty
            // strings, not absent.
            this.sort=jsonData.optString("sort");
            this.goods_id=jsonData.optString("goods_id");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        if(session != null)
            localItemObject.put("session",session.toJson());
        if(pagination!=null)
            localItemObject.put("pagination",pagination.toJson());
        localItemObject.put("sort",sort);
        localItemObject.put("goods_id",goods_id);
        return localItemObject;
    }
}
