/*
 * Holds one device-user membership and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor handle the same five fields in the same
 * order: uid first, as a nullable Long, then the four strings. CREATOR hands the Parcel
 * constructor to Android when it unparcels.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user of one permission group on a device, with the time limit of that membership.
 */
public class DeviceUser implements Parcelable {
    private Long uid;
    private String deviceid;
    private String groupname;
    private String userid;
    /**
     * The time limit is kept as text and is not interpreted in this class.
     */
    private String time;

    public DeviceUser() {
    }

    public DeviceUser(Long uid, String deviceid, String groupname, String userid, String time) {
        this.uid = uid;
        this.deviceid = deviceid;
        this.groupname = groupname;
        this.userid = userid;
        this.time = time;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null uid survives the round trip,
        // which writeLong could not do.
        dest.writeValue(this.uid);
        dest.writeString(this.deviceid);
        dest.writeString(this.groupname);
        dest.writeString(this.userid);
        dest.writeString(this.time);
    }

    /**
     * Reads must follow writeToParcel exactly. Reordering either side shifts every later field,
     * for example groupname would be read into deviceid.
     */
    protected DeviceUser(Parcel in) {
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceid = in.readString();
        this.groupname = in.readString();
        this.userid = in.readString();
        this.time = in.readString();
    }

    /**
     * Android finds this through reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<DeviceUser> CREATOR = new Creator<DeviceUser>() {
        @Override
        public DeviceUser createFromParcel(Parcel source) {
            return new DeviceUser(source);
        }

        @Override
        public DeviceUser[] newArray(int size) {
            return new DeviceUser[size];
        }
    };
}
