/*
 * Holds one analytics event, with page, object, action, type, timestamp and an optional JSON
 * payload, and moves it between components as a Parcel. Fields are written and read in one fixed
 * order, and the JSON payload travels as a string that is parsed again on arrival.
 */
package com.solvevio.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStatSt implements Parcelable {
    public int type;
    public String source;

    public String fromPage;
    public String curPage;
    public String objectId;
    public String objectType;
    public String action;
    public JSONObject data = null;
    public long timestamp;

    public EventStatSt() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them (action, objectType, objectId,
     * type, source, fromPage, timestamp, curPage, data); reordering either side shifts every later
     * field.
     */
    public EventStatSt(Parcel in) {
        this.action = in.readString();
        this.objectType = in.readString();
        this.objectId = in.readString();
        this.type = in.readInt();
        this.source = in.readString();
        this.fromPage = in.readString();
        this.timestamp = in.readLong();
        this.curPage = in.readString();
        String string = in.readString();
        if (string != null) {
            try {
                // Malformed JSON is only logged and leaves data null, so a bad payload never stops
                // the event from being rebuilt.
                this.data = new JSONObject(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.objectType);
        dest.writeString(this.objectId);
        dest.writeInt(this.type);
        dest.writeString(this.source);
        dest.writeString(this.fromPage);
        dest.writeLong(this.timestamp);
        dest.writeString(this.curPage);
        // A null payload is still written as a null string so the reader's final slot is always
        // present.
        dest.writeString(this.data != null ? this.data.toString() : null);
    }

    public static final Parcelable.Creator<EventStatSt> CREATOR = new Parcelable.Creator<EventStatSt>() {
        public EventStatSt createFromParcel(Parcel source) {
            return new EventStatSt(source);
        }

        public EventStatSt[] newArray(int size) {
            return new EventStatSt[size];
        }
    };
}
