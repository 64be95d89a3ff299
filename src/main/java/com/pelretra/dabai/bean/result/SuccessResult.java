/*
 * Wraps a single result string as a Parcelable, written and read as one string. The class has a
 * getter for it but no setter.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

public class SuccessResult implements Parcelable {
    public static final Creator<SuccessResult> CREATOR = new Creator<SuccessResult>() {
        @Override
        public SuccessResult createFromParcel(Parcel source) {
            return new SuccessResult(source);
        }

        @Override
        public SuccessResult[] newArray(int size) {
            return new SuccessResult[size];
        }
    };
    String result;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
    }

    public SuccessResult() {
    }

    /**
     * Reads the one string written by writeToParcel. A null result is written and read back as
     * null.
     */
    protected SuccessResult(Parcel in) {
        this.result = in.readString();
    }
}
