/*
 * Holds one offline lock password record so it can be stored, rebuilt and handed between Android
 * components. The ten fields pass in declaration order through the all-arguments constructor,
 * writeToParcel and the Parcel constructor. id goes first as a nullable Long, and the rest go as
 * strings. A field added to the class has to be added to all three in the same position, or later
 * fields shift.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offline lock password created by the owner, kept locally so it can be listed and shared.
 */
public class OfflineLockRecordResult implements Parcelable {
    /**
     * This is a boxed Long, so it can be null until a value is assigned.
     */
    private Long id;
    private String deviceId;
    private String deviceType;
    private String ower;
    private String type;
    private String password;
    /**
     * dayhour, timeunit and times are all text and are never parsed here, so callers must check
     * their format and range.
     */
    private String dayhour;
    private String timeunit;
    private String times;
    private String createTime;

    public OfflineLockRecordResult() {
    }

    /**
     * Arguments are assigned in field order. Nine adjacent parameters are Strings, so swapping two
     * of them still compiles and stores values in the wrong fields.
     */
    public OfflineLockRecordResult(Long id, String deviceId, String deviceType, String ower, String type,
                                   String password, String dayhour, String timeunit, String times,
                                   String createTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.ower = ower;
        this.type = type;
        this.password = password;
        this.dayhour = dayhour;
        this.timeunit = timeunit;
        this.times = times;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOwer() {
        return ower;
    }

    public void setOwer(String ower) {
        this.ower = ower;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDayhour() {
        return dayhour;
    }

    public void setDayhour(String dayhour) {
        this.dayhour = dayhour;
    }

    public String getTimeunit() {
        return timeunit;
    }

    public void setTimeunit(String timeunit) {
        this.timeunit = timeunit;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * It returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id is written and read back as
        // null.
        dest.writeValue(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.ower);
        dest.writeString(this.type);
        dest.writeString(this.password);
        dest.writeString(this.dayhour);
        dest.writeString(this.timeunit);
        dest.writeString(this.times);
        dest.writeString(this.createTime);
    }

    /**
     * Reads must follow writeToParcel field for field. For example, dropping the type read would
     * put the password into type and shift every field after it.
     */
    protected OfflineLockRecordResult(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.ower = in.readString();
        this.type = in.readString();
        this.password = in.readString();
        this.dayhour = in.readString();
        this.timeunit = in.readString();
        this.times = in.readString();
        this.createTime = in.readString();
    }

    /**
     * Android looks this up by name through reflection, so it must stay public, static, final and
     * named CREATOR.
     */
    public static final Creator<OfflineLockRecordResult> CREATOR = new Creator<OfflineLockRecordResult>() {
        @Override
        public OfflineLockRecordResult createFromParcel(Parcel source) {
            return new OfflineLockRecordResult(source);
        }

        @Override
        public OfflineLockRecordResult[] newArray(int size) {
            return new OfflineLockRecordResult[size];
        }
    };
}
