package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remote unlock request message. token answers the request; time is epoch milliseconds as
 * text. close is set locally to mark a request that can no longer be answered.
 */
public class RemoteUnLockRecordResult implements Parcelable {
    /**
     * Named _id to match the JSON key.
     */
    private String _id;
    private String deviceid;
    private String token;
    private String time;
    /**
     * Local flag only. It travels through a Parcel as a single byte.
     */
    private boolean close;

    public String get_id() {
        return _id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Throws NumberFormatException when time is missing or not an integer.
     */
    public long getLongTime() {
        return Long.parseLong(time);
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in RemoteUnLockRecordResult(Parcel) must match these writes, including
        // the trailing byte for close.
        dest.writeString(this._id);
        dest.writeString(this.deviceid);
        dest.writeString(this.token);
        dest.writeString(this.time);
        // Written as a byte: 1 for true, 0 for false.
        dest.writeByte(this.close ? (byte) 1 : (byte) 0);
    }

    public RemoteUnLockRecordResult() {
    }

    protected RemoteUnLockRecordResult(Parcel in) {
        this._id = in.readString();
        this.deviceid = in.readString();
        this.token = in.readString();
        this.time = in.readString();
        // Any non-zero byte reads as true.
        this.close = in.readByte() != 0;
    }

    public static final Creator<RemoteUnLockRecordResult> CREATOR = new Creator<RemoteUnLockRecordResult>() {
        @Override
        public RemoteUnLockRecordResult createFromParcel(Parcel source) {
            return new RemoteUnLockRecordResult(source);
        }

        @Override
        public RemoteUnLockRecordResult[] newArray(int size) {
            return new RemoteUnLockRecordResult[size];
        }
    };
}
