/*
 * Holds eleven strings that describe a device and the access point it is scanned or configured on,
 * and passes them through a Parcel. The object is filled with setters or direct field access, then
 * written by writeToParcel. The Parcel constructor, reached through CREATOR, reads the values back
 * in the same order.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描设备参数
 */

public class ScanDeviceParams implements Parcelable {


    /**
     * These fields have no access modifier, so other classes in this package can read or change
     * them without the getters and setters.
     */
    String apSsid;
    String apBssid;
    String apPassword;
    String deviceType;
    String gateway;
    String deviceId;
    String key;
    String btname;
    String mac;
    String newpassword;
    String devicemodel;

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getApSsid() {
        return apSsid;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public String getApBssid() {
        return apBssid;
    }

    public void setApBssid(String apBssid) {
        this.apBssid = apBssid;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public ScanDeviceParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Fields are written in declaration order, and any of them may be null
     * because writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apSsid);
        dest.writeString(this.apBssid);
        dest.writeString(this.apPassword);
        dest.writeString(this.deviceType);
        dest.writeString(this.gateway);
        dest.writeString(this.deviceId);
        dest.writeString(this.key);
        dest.writeString(this.btname);
        dest.writeString(this.mac);
        dest.writeString(this.newpassword);
        // devicemodel is written last even though its getter and setter come first. The Parcel
        // constructor reads it last as well, and the two must stay in step.
        dest.writeString(this.devicemodel);
    }

    /**
     * Reads the eleven strings in the exact order writeToParcel wrote them. Inserting a read
     * anywhere but the matching position would shift every later value into the wrong field.
     */
    protected ScanDeviceParams(Parcel in) {
        this.apSsid = in.readString();
        this.apBssid = in.readString();
        this.apPassword = in.readString();
        this.deviceType = in.readString();
        this.gateway = in.readString();
        this.deviceId = in.readString();
        this.key = in.readString();
        this.btname = in.readString();
        this.mac = in.readString();
        this.newpassword = in.readString();
        this.devicemodel = in.readString();
    }

    /**
     * Android uses this to rebuild the params on the receiving side. newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<ScanDeviceParams> CREATOR = new Parcelable.Creator<ScanDeviceParams>() {
        @Override
        public ScanDeviceParams createFromParcel(Parcel source) {
            return new ScanDeviceParams(source);
        }

        @Override
        public ScanDeviceParams[] newArray(int size) {
            return new ScanDeviceParams[size];
        }
    };
}
