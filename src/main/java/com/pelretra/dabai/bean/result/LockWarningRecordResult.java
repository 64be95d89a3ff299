/*
 * Holds one lock warning record and passes it through Android Parcel. Here time is a long of epoch
 * milliseconds and __v is an int, so they go through writeLong/readLong and writeInt/readInt
 * rather than the string calls. getTimeID turns time into a per-day key, and the write and read
 * sides must keep the same field order.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.Date;

public class LockWarningRecordResult implements Parcelable {

    private String _id;
    private String userid;
    private String deviceid;
    /**
     * Epoch milliseconds; an unset record has 0, which getTimeID treats as the epoch instant, not
     * as a missing value.
     */
    private long time;
    private String usertype;
    private String detail;
    private int __v;
    private String warningtype;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getWarningtype() {
        return warningtype;
    }

    public void setWarningtype(String warningtype) {
        this.warningtype = warningtype;
    }

    /**
     * Round-trips the time through DateUtil's ONLY_DAY pattern and drops everything that pattern
     * does not print, so records on the same formatted day share one id. No exception is caught
     * here.
     */
    public long getTimeID() {
        String dateYMDStr = DateUtil.dateToString(new Date(getTime()), DateUtil.DatePattern.ONLY_DAY);
        Date dateYMD = DateUtil.stringToDate(dateYMDStr, DateUtil.DatePattern.ONLY_DAY);
        return dateYMD.getTime();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.userid);
        dest.writeString(this.deviceid);
        dest.writeLong(this.time);
        dest.writeString(this.usertype);
        dest.writeString(this.detail);
        dest.writeInt(this.__v);
        dest.writeString(this.warningtype);
    }

    public LockWarningRecordResult() {
    }

    protected LockWarningRecordResult(Parcel in) {
        this._id = in.readString();
        this.userid = in.readString();
        this.deviceid = in.readString();
        this.time = in.readLong();
        this.usertype = in.readString();
        this.detail = in.readString();
        this.__v = in.readInt();
        this.warningtype = in.readString();
    }

    public static final Creator<LockWarningRecordResult> CREATOR = new Creator<LockWarningRecordResult>() {
        @Override
        public LockWarningRecordResult createFromParcel(Parcel source) {
            return new LockWarningRecordResult(source);
        }

        @Override
        public LockWarningRecordResult[] newArray(int size) {
            return new LockWarningRecordResult[size];
        }
    };
}
