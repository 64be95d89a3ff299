/*
 * Turns a device payload into a long time value by right-aligning its bytes into 8 bytes for
 * ByteConvert.bytesToLong, and sends that one long through a Parcel.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.utils.ByteConvert;

public class CBHeartBeat implements Parcelable {
    //系统中的时间Secs: 4f fb a5 89
    private long time;

    public long getTime() {
        return time;
    }

    public CBHeartBeat(byte[] data) {
        // With fewer than 5 bytes, time stays 0. With more than 8 bytes, the arraycopy offset goes
        // negative and the copy throws.
        if (data.length < 5) return;
        time = getTime(data);
    }


    private long getTime(byte[] time) {
        // Example: 5 input bytes land at indexes 3 to 7, and indexes 0 to 2 stay zero.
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

    protected CBHeartBeat(Parcel in) {
        this.time = in.readLong();
    }

    public static final Creator<CBHeartBeat> CREATOR = new Creator<CBHeartBeat>() {
        @Override
        public CBHeartBeat createFromParcel(Parcel source) {
            return new CBHeartBeat(source);
        }

        @Override
        public CBHeartBeat[] newArray(int size) {
            return new CBHeartBeat[size];
        }
    };

    @Override
    public String toString() {
        return "CBDeviceInfo{" +
                "time=" + time +
                '}';
    }
}
