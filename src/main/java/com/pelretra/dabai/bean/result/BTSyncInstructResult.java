/*
 * Carries an id, a data string and an instruct id, and can be passed between Android components as
 * a Parcelable. The id is a boxed Long and may be null, so it is written with writeValue rather
 * than as a primitive.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BTSyncInstructResult implements Parcelable {
    private Long id;
    private String data;
    private String instructId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BTSyncInstructResult() {
    }

    public BTSyncInstructResult(Long id, String data, String instructId) {
        this.id = id;
        this.data = data;
        this.instructId = instructId;
    }

    @Override
    public String toString() {
        // Leaves out instructId, so two objects that differ only in that field print the same.
        return "BTSyncInstructResult{" +
                "id=" + id +
                ", data='" + data + '\'' +
                '}';
    }

    public String getInstructId() {
        return instructId;
    }

    public void setInstructId(String instructId) {
        this.instructId = instructId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag ahead of the value, which lets a null Long round-trip.
        // writeLong would need unboxing and would throw a NullPointerException on null.
        dest.writeValue(this.id);
        dest.writeString(this.data);
        dest.writeString(this.instructId);
    }

    protected BTSyncInstructResult(Parcel in) {
        // Reads the tagged value back and casts it to Long, so a null written above comes back as
        // null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.data = in.readString();
        this.instructId = in.readString();
    }

    public static final Parcelable.Creator<BTSyncInstructResult> CREATOR = new Parcelable.Creator<BTSyncInstructResult>() {
        @Override
        public BTSyncInstructResult createFromParcel(Parcel source) {
            return new BTSyncInstructResult(source);
        }

        @Override
        public BTSyncInstructResult[] newArray(int size) {
            return new BTSyncInstructResult[size];
        }
    };
}
