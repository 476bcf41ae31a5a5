/*
 * Carries an analytics record with action, object type, source, start and end times, extra text,
 * page names and a JSON payload. It crosses process boundaries as a Parcel using a fixed field
 * order, and can be rendered as a compact JSON string for logging.
 */
package com.solvevio.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatHolder implements Parcelable {
    public String action;
    public String objectType;
    public String source;
    /**
     * Starts at -1 unless assigned or restored from a parcel.
     */
    public long createTime = -1L;
    public long endTime;
    public String extra;
    public JSONObject data;

    public String fromPage;
    public String curPage;

    public StatHolder() {
    }

    /**
     * Must consume fields in the same order writeToParcel emits them; data sits between extra and
     * fromPage, so the page fields come last.
     */
    public StatHolder(Parcel in) {
        this.action = in.readString();
        this.objectType = in.readString();
        this.source = in.readString();
        this.createTime = in.readLong();
        this.endTime = in.readLong();
        this.extra = in.readString();
        String string = in.readString();
        if (string != null) {
            try {
                // A payload that fails to parse is logged and left null instead of aborting the
                // whole read.
                this.data = new JSONObject(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.fromPage = in.readString();
        this.curPage = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.objectType);
        dest.writeString(this.source);
        dest.writeLong(this.createTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.extra);
        // Always write the slot so the fields after it stay aligned when data is null
        dest.writeString(this.data != null ? this.data.toString() : null);

        dest.writeString(this.fromPage);
        dest.writeString(this.curPage);
    }

    public static final Parcelable.Creator<StatHolder> CREATOR = new Parcelable.Creator<StatHolder>() {
        @Override
        public StatHolder createFromParcel(Parcel source) {
            return new StatHolder(source);
        }

        @Override
        public StatHolder[] newArray(int size) {
            return new StatHolder[size];
        }
    };

    public String toLogString() {
        return toJson();
    }

    /**
     * Builds a JSON object with short keys; extra, createTime and endTime are not included.
     */
    public String toJson() {
        try {
            JSONObject jsonobject = new JSONObject();
            // With Android's JSONObject, putting a null value removes the key, so a null action,
            // objectType or data simply leaves that key out.
            jsonobject.put("action", this.action);
            jsonobject.put("otype", this.objectType);
            // Empty and null strings are both skipped, so for example source "" produces no "src"
            // key.
            if (!TextUtils.isEmpty(this.source)) {
                jsonobject.put("src", this.source);
            }

            if (!TextUtils.isEmpty(this.fromPage)) {
                jsonobject.put("from_page", this.fromPage);
            }

            if (!TextUtils.isEmpty(this.curPage)) {
                jsonobject.put("cur_page", this.curPage);
            }

            jsonobject.put("data", this.data);
            return jsonobject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns an error marker string rather than throwing, so log callers always get text
            // back.
            return "ERROR!!JSONException" + e.getMessage();
        }
    }
}
