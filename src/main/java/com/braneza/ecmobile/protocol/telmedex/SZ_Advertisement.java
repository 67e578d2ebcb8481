/*
 * Holds one advertisement as JSON data kept by the parent SampleParcelableObject and reads its
 * image address through img_url. Instances can be built from JSON text, a JSONObject or a Parcel,
 * and the no-argument constructor starts from the empty object "{}".
 */
package com.braneza.ecmobile.protocol.telmedex;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneza.BeeFramework.model.SampleParcelableObject;

import org.json.JSONObject;

public class SZ_Advertisement extends SampleParcelableObject
{
    /**
     * Android calls this to rebuild instances, handing each Parcel to the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<SZ_Advertisement> CREATOR = new Parcelable.Creator<SZ_Advertisement>() {
        public SZ_Advertisement[] newArray(int size) {
            return new SZ_Advertisement[size];
        }
        public SZ_Advertisement createFromParcel(Parcel in) 
        {
            return new SZ_Advertisement(in);
        }       
    };

	public String img_url(){
        return getString("img_url");
    }
  
    public SZ_Advertisement() {
        super("{}");
    }
	
	public SZ_Advertisement(String datastr) {
        super(datastr);
    }
	
    public SZ_Advertisement(Parcel in) {
    	super(in);
    }

    public SZ_Advertisement(JSONObject data) {
        super(data);
    }

}
