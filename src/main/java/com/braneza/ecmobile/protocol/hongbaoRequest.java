/*
 * Request body with a session, pagination and ten string parameters, mapped to one JSON object
 * with session and pagination nested. Only session and pagination have @Column, so ActiveAndroid
 * stores only those two; the strings exist only in memory and in the JSON. fromJson fills every
 * field from the key of the same name. toJson writes them back under the same keys, including the
 * spellings bouns_type and bouns_style.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "hongbaoRequest")
public class hongbaoRequest extends Model {
    @Column(name = "session")
    public SESSION session;
    @Column(name = "pagination")
    public PAGINATION pagination;
    public String kouling;
    public String type;
    public String num;
    public String point;
    public String content;
    public String hongbao_id;
    public String bouns_type;
    public String bouns_style;
    public String redproduct_id;
    public String redproduct_log_id;

    public void fromJson(JSONObject jsonData) throws JSONException {

        if (jsonData != null) {
            // The nested objects are always created for a non-null input, even when their keys are
            // missing.
            SESSION session = new SESSION();
            session.fromJson(jsonData.optJSONObject("session"));
            this.session = session;

            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonData.optJSONObject("pagination"));
            this.pagination = pagination;

            // Each missing key becomes "", so after parsing none of the ten strings is null.
            this.kouling = jsonData.optString("kouling");
            this.type = jsonData.optString("type");
            this.num = jsonData.optString("num");
            this.point = jsonData.optString("point");
            this.content = jsonData.optString("content");
            this.hongbao_id = jsonData.optString("hongbao_id");
            this.bouns_type = jsonData.optString("bouns_type");
            this.bouns_style = jsonData.optString("bouns_style");
            this.redproduct_id = jsonData.optString("redproduct_id");
            this.redproduct_log_id = jsonData.optString("redproduct_log_id");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (session != null)
            localItemObject.put("session", session.toJson());
        if (pagination != null)
            localItemObject.put("pagination", pagination.toJson());

        // All ten keys are written, but put drops any key whose value is null. A request built
        // with new where only kouling and type are set sends just those two plus any non-null
        // session or pagination.
        localItemObject.put("kouling", kouling);
        localItemObject.put("type", type);
        localItemObject.put("num", num);
        localItemObject.put("point", point);
        localItemObject.put("content", content);
        localItemObject.put("hongbao_id", hongbao_id);
        localItemObject.put("bouns_type", bouns_type);
        localItemObject.put("bouns_style", bouns_style);
        localItemObject.put("redproduct_id", redproduct_id);
        localItemObject.put("redproduct_log_id", redproduct_log_id);
        return localItemObject;
    }
}
