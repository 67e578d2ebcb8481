/*
 * Wraps one advertisement entry from a JSON object as a parcelable record. Every key has a
 * same-named accessor; all return strings except panic and count, which are read as ints, and
 * isRead and isChose, which are read as booleans. Most keys are only read. date, isRead, isChose
 * and count also have setters that put values into the same wrapped data the getters read.
 */
package com.telmedex.i.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneza.BeeFramework.model.SampleParcelableObject;

import org.json.JSONObject;

public class SZ_Advertisement extends SampleParcelableObject {
    public String id() {
        return getString("id");
    }


    public String adid() {
        return getString("adid");
    }

    public String pid() {
        return getString("pid");
    }

    public String icon() {
        return getString("icon");
    }

    public String title() {
        return getString("title");
    }

    public String url() {
        return getString("url");
    }

    public String app_thumb() {
        return getString("app_thumb");
    }

    public String lock_thumb() {
        return getString("lock_thumb");
    }

    public String classid() {
        return getString("classid");
    }

    public String desc() {
        return getString("desc");
    }

    public String type() {
        return getString("type");
    }

    public String type_name() {
        return getString("type_name");
    }

    public String view_count() {
        return getString("view_count");
    }

    public String award_type() {
        return getString("award_type");
    }

    public String level_limit() {
        return getString("level_limit");
    }

    /**
     * Unlike the string accessors around it, panic is read as an int.
     */
    public int panic() {
        return getInt("panic");
    }

    public String residue() {
        return getString("residue");
    }

    public String award_val() {
        return getString("award_val");
    }


    public String date() {
        return getString("date");
    }

    public void setDate(String date) {
        put("date", date);
    }

    public boolean isRead() {
        return getBoolean("isRead");
    }

    /**
     * Writes the "isRead" key that isRead() reads, although the setter's name is not spelled like
     * the key.
     */
    public void setRead(boolean isRead) {
        put("isRead", isRead);
    }


    public boolean isChose() {
        return getBoolean("isChose");
    }

    /**
     * The getter and setter share the name isChose and the key "isChose", which is a different key
     * from the "isChoose" used by Option.
     */
    public void isChose(boolean isChose) {
        put("isChose", isChose);
    }

    /**
     * getCount and setCount both use the plain key "count", not "getCount".
     */
    public int getCount() {
        return getInt("count");
    }

    public void setCount(int count) {
        put("count", count);
    }

    public SZ_Advertisement() {
        super("{}");
    }

    public SZ_Advertisement(String datastr) {
        super(datastr);
    }

    public SZ_Advertisement(JSONObject data) {
        super(data);
    }

    public SZ_Advertisement(Parcel in) {
        super(in);

    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     * createFromParcel hands the parcel to the Parcel constructor, and newArray returns an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<SZ_Advertisement> CREATOR = new Parcelable.Creator<SZ_Advertisement>() {
        public SZ_Advertisement[] newArray(int size) {
            return new SZ_Advertisement[size];
        }

        public SZ_Advertisement createFromParcel(Parcel source) {
            return new SZ_Advertisement(source);
        }
    };


}
