/*
 * Carries one JSON string through a Parcel; only the raw text is written, and it is parsed anew on
 * every getDataJson call.
 */
package com.calrovia.jumpaction.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** The data of a jump (a link's or push's data JSON), handed to the screen under "action_data". */
public class LsBundle implements Parcelable {

    private final String data;

    public LsBundle(String data) {
        this.data = data;
    }

    public JSONObject getDataJson() {
        try {
            // Null data reads as an empty object, and malformed JSON also yields an empty object,
            // so callers cannot tell bad data from none.
            return new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here must be read back by createFromParcel in the same order.
        dest.writeString(data);
    }

    public static final Creator<LsBundle> CREATOR = new Creator<LsBundle>() {
        @Override
        public LsBundle createFromParcel(Parcel source) {
            return new LsBundle(source.readString());
        }

        @Override
        public LsBundle[] newArray(int size) {
            return new LsBundle[size];
        }
    };
}
