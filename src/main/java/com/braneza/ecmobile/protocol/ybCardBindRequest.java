/*
 * Request that binds a card by sending a session, card_no and card_pass. All three are stored as
 * columns and mapped to one flat JSON object with the session nested. fromJson fills each field
 * from its key, and toJson writes them back under the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ybCardBindRequest")
public class ybCardBindRequest extends Model
{
    @Column(name = "session")
    public SESSION session;
    @Column(name = "card_no")
    public String card_no;

    @Column(name = "card_pass")
    public String card_pass;

    public void fromJson(JSONObject jsonData) throws JSONException
    {

        if(jsonData != null) {
            // The SESSION is built for any non-null input, even when "session" is missing.
            SESSION session = new SESSION();
            session.fromJson(jsonData.optJSONObject("session"));
            this.session = session;
            // Missing keys become "", so both strings are non-null after parsing.
            this.card_no = jsonData.optString("card_no");
            this.card_pass = jsonData.optString("card_pass");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        if(session != null)
            localItemObject.put("session",session.toJson());
        // A null card_no or card_pass makes put drop that key from the output.
        localItemObject.put("card_no",card_no);
        localItemObject.put("card_pass",card_pass);
        return localItemObject;
    }
}
