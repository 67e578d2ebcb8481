/*
 * Turns a JSON array string into a list of SZ_Advertisement, one per element.
 */
package com.braneza.ecmobile.protocol.telmedex;

import com.braneza.BeeFramework.model.BasicList;

import org.json.JSONArray;
import org.json.JSONException;

public class SZ_AdvertisementList extends BasicList<SZ_Advertisement>
{	
	public SZ_AdvertisementList()
	{
		super();
	}
	
    public SZ_AdvertisementList(String jsonstr)
    {
    	super();
        JSONArray al = super.fetchJSONArray(jsonstr);
        for (int i = 0; i < al.length(); i++)
        {
        	try {
                // An element that is not a JSON object throws here; it is logged and skipped while
                // the loop goes on.
                add(new SZ_Advertisement(al.getJSONObject(i)));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
        }
    }
}
