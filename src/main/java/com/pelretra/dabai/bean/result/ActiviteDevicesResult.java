/*
 * Holds one device record as a mutable bean and lets Android carry it between components as a
 * Parcelable. Each field is copied out by writeToParcel and back in by the Parcel constructor. A
 * Parcel is read strictly by position, so those two methods must list the fields in the same order
 * and with the same types. CREATOR is how the platform rebuilds an instance from that stream.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiviteDevicesResult implements Parcelable {
    private String secretcode;

    public String getSecretcode() {
        return secretcode;
    }

    public void setSecretcode(String secretcode) {
        this.secretcode = secretcode;
    }
    private String firmwaresetting;

    public String getFirmwaresetting() {
        return firmwaresetting;
    }

    public void setFirmwaresetting(String firmwaresetting) {
        this.firmwaresetting = firmwaresetting;
    }

    private String _id;
    private String deviceid;
    private String devicetype;
    private String code;
    private String source;
    /**
     * Defaults to 0 and active to false when never set, unlike the String fields, which stay null.
     */
    private int __v;
    private String imei;
    private String iccid;
    private String workmode;
    private boolean active;
    private String gps;
    private String devicemodel;
    private String owner;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Leaves every field at its default (null, 0 or false) until the setters fill it in.
     */
    public ActiviteDevicesResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: _id, deviceid, devicetype, code, source, __v, imei,
        // iccid, workmode, active, gps, devicemodel, owner, secretcode, firmwaresetting.
        dest.writeString(this._id);
        dest.writeString(this.deviceid);
        dest.writeString(this.devicetype);
        dest.writeString(this.code);
        dest.writeString(this.source);
        dest.writeInt(this.__v);
        dest.writeString(this.imei);
        dest.writeString(this.iccid);
        dest.writeString(this.workmode);
        // Parcel has no boolean write here, so active goes out as a single byte, 1 or 0.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.gps);
        dest.writeString(this.devicemodel);
        dest.writeString(this.owner);
        // secretcode and firmwaresetting are declared first in the class but travel last, so their
        // place in the stream is set by this method, not by where they are declared.
        dest.writeString(this.secretcode);
        dest.writeString(this.firmwaresetting);
    }

    /**
     * Must mirror writeToParcel step for step. A field added to one method but not the other
     * shifts every later read, so wrong values land in later fields.
     */
    protected ActiviteDevicesResult(Parcel in) {
        this._id = in.readString();
        this.deviceid = in.readString();
        this.devicetype = in.readString();
        this.code = in.readString();
        this.source = in.readString();
        this.__v = in.readInt();
        this.imei = in.readString();
        this.iccid = in.readString();
        this.workmode = in.readString();
        // Any non-zero byte reads back as true, which matches the 1/0 written above.
        this.active = in.readByte() != 0;
        this.gps = in.readString();
        this.devicemodel = in.readString();
        this.owner = in.readString();
        this.secretcode = in.readString();
        this.firmwaresetting = in.readString();
    }

    /**
     * The field name, static final modifiers and public access are what the Parcelable mechanism
     * looks up when it recreates instances of this class.
     */
    public static final Parcelable.Creator<ActiviteDevicesResult> CREATOR = new Parcelable.Creator<ActiviteDevicesResult>() {
        @Override
        public ActiviteDevicesResult createFromParcel(Parcel source) {
            return new ActiviteDevicesResult(source);
        }

        @Override
        public ActiviteDevicesResult[] newArray(int size) {
            // Returns an array whose slots are all null, which the platform then fills.
            return new ActiviteDevicesResult[size];
        }
    };
}
