/*
 * Carries the parameters of one request as public fields and converts them to and from a
 * JSONObject. Each string field maps to the key spelled exactly like the field, including the
 * capitalised "Page" and "PageSize". fromJson fills every field from an incoming object, and
 * toJson writes them back. session and pagination are nested through their own fromJson and
 * toJson.
 */
package com.telmedex.i.protocol;

import com.external.activeandroid.Model;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

public class TelmeDexRequest extends Model {
    public String id;
    public String adid;
    public String pid;
    public String answer;
    public String Page;
    public String PageSize;
    public String mobile;
    public SESSION session;
    public PAGINATION pagination;

    public String geetest_challenge;
    public String geetest_validate;
    public String geetest_seccode;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument leaves every field unchanged.
        if (jsonObject != null){
            // optString stores "" for a missing key, so after fromJson no string field is null and
            // toJson later writes every key. For example, {"id":"7"} comes back with "adid":""
            // included.
            id = jsonObject.optString("id");
            adid = jsonObject.optString("adid");
            pid = jsonObject.optString("pid");
            answer = jsonObject.optString("answer");
            mobile = jsonObject.optString("mobile");

            Page = jsonObject.optString("Page");
            PageSize = jsonObject.optString("PageSize");

            // Fresh SESSION and PAGINATION objects are built from the nested objects and only then
            // assigned to the fields. optJSONObject passes null when the key is absent or does not
            // hold an object.
            SESSION session = new SESSION();
            session.fromJson(jsonObject.optJSONObject("session"));

            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonObject.optJSONObject("pagination"));

            this.pagination =pagination;
            this.session = session;
            geetest_challenge = jsonObject.optString("geetest_challenge");
            geetest_validate = jsonObject.optString("geetest_validate");
            geetest_seccode = jsonObject.optString("geetest_seccode");

        }
    }

    public JSONObject toJson() {
        JSONObject localItemObject = new JSONObject();
        try {
            localItemObject.put("id", id);
            localItemObject.put("adid", adid);
            localItemObject.put("pid", pid);

            localItemObject.put("Page", Page);
            localItemObject.put("PageSize", PageSize);
            localItemObject.put("answer", answer);
            localItemObject.put("mobile", mobile);

            // Only the nested objects are guarded. A null string field makes put drop that key, so
            // a request whose fields were set by hand omits the ones left unset.
            if (session != null){
                localItemObject.put("session", session.toJson());
            }

            if (pagination != null){
                 localItemObject.put("pagination", pagination.toJson());
            }

            localItemObject.put("geetest_challenge", geetest_challenge);
            localItemObject.put("geetest_validate", geetest_validate);
            localItemObject.put("geetest_seccode", geetest_seccode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return localItemObject;
    }
}
