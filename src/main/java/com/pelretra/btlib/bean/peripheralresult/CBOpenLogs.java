/*
 * Reads a time value from a payload by right-aligning up to 8 bytes and converting them with
 * ByteConvert.bytesToLong. It sends only that long through a Parcel.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.utils.ByteConvert;

public class CBOpenLogs implements Parcelable {
    //系统中的时间Secs: 4f fb a5 89
    private long time;

    public long getTime() {
        return time;
    }

    public CBOpenLogs(byte[] data) {
        // Under 5 bytes, time stays 0. Over 8 bytes, the arraycopy offset is negative and the copy
        // throws.
        if (data.length < 5) return;
        time = getTime(data);
    }


    private long getTime(byte[] time) {
        // Example: 5 bytes fill indexes 3 to 7, leaving three leading zero bytes.
        byte[] b = new byte[8];
        System.arraycopy(time, 0, b, b.length - time.length, time.length);
        return ByteConvert.bytesToLong(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
    }

    protected CBOpenLogs(Parcel in) {
        this.time = in.readLong();
    }

    public static final Creator<CBOpenLogs> CREATOR = new Creator<CBOpenLogs>() {
        @Override
        public CBOpenLogs createFromParcel(Parcel source) {
            return new CBOpenLogs(source);
        }

        @Override
        public CBOpenLogs[] newArray(int size) {
            return new CBOpenLogs[size];
        }
    };
}
