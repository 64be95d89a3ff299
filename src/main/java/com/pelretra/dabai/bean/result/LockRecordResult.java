/*
 * Carries one lock record as plain string fields and moves it between Android components through
 * Parcel. The time field holds epoch milliseconds as text: getLongTime parses it, and getTimeID
 * builds on that to give a per-day key so callers can group records by calendar day. writeToParcel
 * and the Parcel constructor must list the twelve fields in the same order, and CREATOR is the
 * entry Android uses to rebuild the object.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.Date;

public class LockRecordResult implements Parcelable {

    /**
     * Every field is a String, including time and battery; a numeric meaning is recovered only
     * where a method parses it, as getLongTime does for time.
     */
    private String deviceid;
    private String time;
    private String usertype;
    private String detail;
    private String warningtype;
    private String type;
    private String openmodel;
    private String battery;
    /**
     * nickName:门锁名称
     */
    private String nickName;
    /**
     * 密码昵称
     */
    private String passwordnickname;
    /**
     * 用户昵称
     */
    private String userNickname;

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getPasswordnickname() {
        return passwordnickname;
    }

    public void setPasswordnickname(String passwordnickname) {
        this.passwordnickname = passwordnickname;
    }


    /**
     * 用户ID
     */
    private String userid;


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getTime() {
        return time;
    }

    /**
     * Parses the stored text as a base-10 long, which getTimeID then reads as epoch milliseconds.
     * Nothing here catches errors, so a null or non-numeric time throws NumberFormatException to
     * the caller.
     */
    public Long getLongTime() {
        return Long.parseLong(getTime());
    }

    /**
     * Formats the instant with DateUtil's ONLY_DAY pattern and parses that string back, so every
     * part the pattern leaves out is reset. Two records whose times format to the same day string
     * therefore return the same millisecond value. Bad time text throws the same exceptions as
     * getLongTime.
     */
    public Long getTimeID() {
        String dateYMDStr = DateUtil.dateToString(new Date(getLongTime()), DateUtil.DatePattern.ONLY_DAY);
        Date dateYMD = DateUtil.stringToDate(dateYMDStr, DateUtil.DatePattern.ONLY_DAY);
        return dateYMD.getTime();
    }

    public void setTime(String time) {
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

    public String getWarningtype() {
        return warningtype;
    }

    public void setWarningtype(String warningtype) {
        this.warningtype = warningtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenmodel() {
        return openmodel;
    }

    public void setOpenmodel(String openmodel) {
        this.openmodel = openmodel;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public LockRecordResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceid);
        dest.writeString(this.time);
        dest.writeString(this.usertype);
        dest.writeString(this.detail);
        dest.writeString(this.warningtype);
        dest.writeString(this.type);
        dest.writeString(this.openmodel);
        dest.writeString(this.battery);
        dest.writeString(this.nickName);
        dest.writeString(this.passwordnickname);
        dest.writeString(this.userNickname);
        dest.writeString(this.userid);
    }

    /**
     * Reads strings in exactly the order writeToParcel wrote them; each readString yields null
     * where the written field was null.
     */
    protected LockRecordResult(Parcel in) {
        this.deviceid = in.readString();
        this.time = in.readString();
        this.usertype = in.readString();
        this.detail = in.readString();
        this.warningtype = in.readString();
        this.type = in.readString();
        this.openmodel = in.readString();
        this.battery = in.readString();
        this.nickName = in.readString();
        this.passwordnickname = in.readString();
        this.userNickname = in.readString();
        this.userid = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LockRecordResult> CREATOR = new Creator<LockRecordResult>() {
        @Override
        public LockRecordResult createFromParcel(Parcel source) {
            return new LockRecordResult(source);
        }

        @Override
        public LockRecordResult[] newArray(int size) {
            return new LockRecordResult[size];
        }
    };
}
