/*
 * Reply holding a STATUS, a HONGBAO_LIST under "data", and a PAGINATED block. fromJson replaces
 * all three with freshly parsed objects. toJson writes each one that is non-null.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "hongbaoResponse")
public class hongbaoResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    public HONGBAO_LIST data;
    @Column(name = "paginated")
    public PAGINATED paginated;

    public hongbaoResponse() {
        super();
        // data starts as an empty HONGBAO_LIST, so toJson emits "data" even before any parse.
        this.data = new HONGBAO_LIST();
    }

    public void fromJson(JSONObject jsonData) throws JSONException {

        if (jsonData != null) {
            // For a non-null input, all three fields are replaced with new objects, even when
            // their keys are missing.
            STATUS status = new STATUS();
            status.fromJson(jsonData.optJSONObject("status"));
            this.status = status;

            HONGBAO_LIST data = new HONGBAO_LIST();
            data.fromJson(jsonData.optJSONObject("data"));
            this.data = data;

            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsonData.optJSONObject("paginated"));
            this.paginated = paginated;

        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null)
            localItemObject.put("status", status.toJson());
        if (data != null)
            localItemObject.put("data", data.toJson());
        if (paginated != null)
            localItemObject.put("paginated", paginated.toJson());
        return localItemObject;
    }
}
