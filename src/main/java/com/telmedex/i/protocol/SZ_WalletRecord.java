/*
 * Wraps one wallet history entry as a parcelable JSON-backed record. change_time and change_desc
 * have same-named setter overloads that write their keys. pay_points, user_money, change_type and
 * pay_type are only read. All six values come back as strings, so numeric-looking ones such as
 * pay_points must be parsed by callers.
 */
package com.telmedex.i.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneza.BeeFramework.model.SampleParcelableObject;

import org.json.JSONObject;

public class SZ_WalletRecord extends SampleParcelableObject {
	
	public String change_time() {
		return getString("change_time");
	}

	/**
	 * The String parameter selects this setter overload of change_time().
	 */
	public void change_time(String changeTime) {
		put("change_time", changeTime);
	}
	
	public String change_desc() {
		return getString("change_desc");
	}

	public void change_desc(String changeDesc) {
		put("change_desc", changeDesc);
	}

	public String pay_points() {
		return getString("pay_points");
	}

	public String user_money() {
		return getString("user_money");
	}

	public String change_type() {
        return getString("change_type");
    }
	
	public String pay_type() {
        return getString("pay_type");
    }
	
	
	public SZ_WalletRecord() {
        super("{}");
    }

    public SZ_WalletRecord(String datastr) {
        super(datastr);
    }

    public SZ_WalletRecord(JSONObject data) {
        super(data);
    }

    public SZ_WalletRecord(Parcel in) {
        super(in);

    }
    
    /**
     * Android locates this static CREATOR field to rebuild wallet records from a Parcel; each one
     * is built by the Parcel constructor.
     */
    public static final Parcelable.Creator<SZ_WalletRecord> CREATOR = new Parcelable.Creator<SZ_WalletRecord>() {
        public SZ_WalletRecord[] newArray(int size) {
            return new SZ_WalletRecord[size];
        }

        public SZ_WalletRecord createFromParcel(Parcel source) {
            return new SZ_WalletRecord(source);
        }
    };

}
