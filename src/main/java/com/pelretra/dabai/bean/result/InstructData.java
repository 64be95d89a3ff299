/*
 * Wraps a list of InstructResult so it can pass through a Parcel; each element is written by its
 * own writeToParcel and rebuilt through InstructResult.CREATOR.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InstructData implements Parcelable {

    public ArrayList<InstructResult> getData() {
        return data;
    }

    public void setData(ArrayList<InstructResult> data) {
        this.data = data;
    }

    /**
     * Package-private, so classes in this package can reach it without the accessors; it stays
     * null until set.
     */
    ArrayList<InstructResult> data;

    public InstructData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list round-trips as null.
        dest.writeTypedList(this.data);
    }

    protected InstructData(Parcel in) {
        this.data = in.createTypedArrayList(InstructResult.CREATOR);
    }

    public static final Creator<InstructData> CREATOR = new Creator<InstructData>() {
        @Override
        public InstructData createFromParcel(Parcel source) {
            return new InstructData(source);
        }

        @Override
        public InstructData[] newArray(int size) {
            return new InstructData[size];
        }
    };
}
