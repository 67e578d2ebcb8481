/*
 * Wraps the detail of a single advertisement as a parcelable record that is only read: every
 * accessor reads one key of the wrapped JSON object and none writes. All values come back as
 * strings except reward_point, which is read as an int. Flags such as can_get and is_complete, and
 * counts such as ad_cnt, are therefore strings that callers compare or parse themselves.
 */
package com.telmedex.i.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneza.BeeFramework.model.SampleParcelableObject;

import org.json.JSONObject;

public class SZ_AdvertisementDetail extends SampleParcelableObject {
    public String id() {
        return getString("id");
    }

    public String call_back_url() {
        return getString("call_back_url");
    }

    public String ad_url() {
        return getString("ad_url");
    }

    // read from the "award_jump_cnt" key
    public String jump_cnt() {
        return getString("award_jump_cnt");
    }

    public String type() {
        return getString("type");
    }

    public String ad_type() {
        return getString("ad_type");
    }

    public String award_type() {
        return getString("award_type");
    }

    public String award_jump() {
        return getString("award_jump");
    }

    public String can_get() {
        return getString("can_get");
    }

    public String answer() {
        return getString("answer");
    }

    public String ad_cnt() {
        return getString("ad_cnt");
    }

    public String question() {
        return getString("question");
    }

    /**
     * Returns the "option" value as a plain string; nothing in this class parses it into Option
     * records.
     */
    public String option() {
        return getString("option");
    }

    public String get_award_type() {
        return getString("get_award_type");
    }

    public String is_complete() {
        return getString("is_complete");
    }

    public String title() {
        return getString("title");
    }

    public String desc() {
        return getString("desc");
    }

    public String icon() {
        return getString("icon");
    }

    public String award_val() {
        return getString("award_val");
    }

    /**
     * This is the only numeric accessor; other count-like values such as ad_cnt and award_jump_cnt
     * stay strings.
     */
    public int reward_point() {
        return getInt("reward_point");
    }

    public SZ_AdvertisementDetail() {
        super("{}");
    }

    public SZ_AdvertisementDetail(String datastr) {
        super(datastr);
    }

    public SZ_AdvertisementDetail(JSONObject data) {
        super(data);
    }

    public SZ_AdvertisementDetail(Parcel in) {
        super(in);

    }

    /**
     * Android finds this static field by the name CREATOR; createFromParcel delegates to the
     * Parcel constructor to rebuild a detail record.
     */
    public static final Parcelable.Creator<SZ_AdvertisementDetail> CREATOR = new Parcelable.Creator<SZ_AdvertisementDetail>() {
        public SZ_AdvertisementDetail[] newArray(int size) {
            return new SZ_AdvertisementDetail[size];
        }

        public SZ_AdvertisementDetail createFromParcel(Parcel source) {
            return new SZ_AdvertisementDetail(source);
        }
    };


}
