/*
 * Wraps one answer choice as a JSON-backed record that can be passed in an Android Parcel. Its
 * accessors read and write the keys "answer" and "isChoose". The constructors start from an empty
 * object, a JSON string, a parsed object, or a parcel.
 */
package com.telmedex.i.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneza.BeeFramework.model.SampleParcelableObject;

import org.json.JSONObject;

public class Option extends SampleParcelableObject{

    public String answer() {return getString("answer");}

    public void answer(String answer){put("answer",answer);}

    public boolean isChoose(){return getBoolean("isChoose");}

    /**
     * This setter overload of isChoose() differs from the getter only by its parameter, and both
     * use the "isChoose" key.
     */
    public void isChoose(boolean isChoose) {put("isChoose",isChoose);}


    public Option() {
        super("{}");
    }

    public Option(String datastr) {
        super(datastr);
    }

    public Option(JSONObject data) {
        super(data);
    }

    public Option(Parcel in) {
        super(in);
    }

    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds Option instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        public Option[] newArray(int size) {
            return new Option[size];
        }

        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }
    };

}
