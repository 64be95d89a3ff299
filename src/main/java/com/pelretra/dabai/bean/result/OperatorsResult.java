/*
 * Holds a set of device fields, all strings except one list of strings, and moves them through
 * Android Parcel. Its only constructor takes a Parcel, so the shown code creates instances only
 * through CREATOR.createFromParcel. writeToParcel and that constructor walk the fields in the same
 * fixed order. The accessors read or replace each field with no checks.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OperatorsResult implements Parcelable {

    /**
     * Every field except rentp is a String, including __v, so counts or flags stay as text and are
     * neither validated nor parsed anywhere in this class.
     */
    private String bindintegral;
    private String virtualintegral;
    private String _id;
    private String deviceid;
    private String devicetype;
    private String code;
    private String source;
    private String allowyidong;
    private String allowliantong;
    private String allowdianxin;
    private String __v;
    /**
     * The only list field; it is written with writeStringList and read with createStringArrayList,
     * so the list may be null and its elements may be null.
     */
    private ArrayList<String> rentp;
    private String imei;
    private String datasize;
    private String iccid;
    private String workmode;
    private String devicemodel;
    private String platform;
    private String regliantong;
    private String regdianxin;
    private String regyidong;
    private String regdianxin2;
    private String active;
    private String gps;
    private String owner;

    /**
     * The class declares no other constructor, so Java supplies no no-argument one. Every field is
     * read in the exact order writeToParcel wrote it.
     */
    protected OperatorsResult(Parcel in) {
        bindintegral = in.readString();
        virtualintegral = in.readString();
        _id = in.readString();
        deviceid = in.readString();
        devicetype = in.readString();
        code = in.readString();
        source = in.readString();
        allowyidong = in.readString();
        allowliantong = in.readString();
        allowdianxin = in.readString();
        __v = in.readString();
        // createStringArrayList returns a new list, or null when the writer passed a null list,
        // which writeStringList marks with a -1 length.
        rentp = in.createStringArrayList();
        imei = in.readString();
        datasize = in.readString();
        iccid = in.readString();
        workmode = in.readString();
        devicemodel = in.readString();
        platform = in.readString();
        regliantong = in.readString();
        regdianxin = in.readString();
        regyidong = in.readString();
        regdianxin2 = in.readString();
        active = in.readString();
        gps = in.readString();
        owner = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindintegral);
        dest.writeString(virtualintegral);
        dest.writeString(_id);
        dest.writeString(deviceid);
        dest.writeString(devicetype);
        dest.writeString(code);
        dest.writeString(source);
        dest.writeString(allowyidong);
        dest.writeString(allowliantong);
        dest.writeString(allowdianxin);
        dest.writeString(__v);
        dest.writeStringList(rentp);
        dest.writeString(imei);
        dest.writeString(datasize);
        dest.writeString(iccid);
        dest.writeString(workmode);
        dest.writeString(devicemodel);
        dest.writeString(platform);
        dest.writeString(regliantong);
        dest.writeString(regdianxin);
        dest.writeString(regyidong);
        dest.writeString(regdianxin2);
        dest.writeString(active);
        dest.writeString(gps);
        dest.writeString(owner);
    }

    /**
     * Android looks this field up by name to rebuild instances; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<OperatorsResult> CREATOR = new Creator<OperatorsResult>() {
        @Override
        public OperatorsResult createFromParcel(Parcel in) {
            return new OperatorsResult(in);
        }

        @Override
        public OperatorsResult[] newArray(int size) {
            return new OperatorsResult[size];
        }
    };

    public String getBindintegral() {
        return bindintegral;
    }

    public void setBindintegral(String bindintegral) {
        this.bindintegral = bindintegral;
    }

    public String getVirtualintegral() {
        return virtualintegral;
    }

    public void setVirtualintegral(String virtualintegral) {
        this.virtualintegral = virtualintegral;
    }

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

    public String getAllowyidong() {
        return allowyidong;
    }

    public void setAllowyidong(String allowyidong) {
        this.allowyidong = allowyidong;
    }

    public String getAllowliantong() {
        return allowliantong;
    }

    public void setAllowliantong(String allowliantong) {
        this.allowliantong = allowliantong;
    }

    public String getAllowdianxin() {
        return allowdianxin;
    }

    public void setAllowdianxin(String allowdianxin) {
        this.allowdianxin = allowdianxin;
    }

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object.
     */
    public ArrayList<String> getRentp() {
        return rentp;
    }

    /**
     * Keeps the passed reference, so later changes the caller makes to that list show up here.
     */
    public void setRentp(ArrayList<String> rentp) {
        this.rentp = rentp;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDatasize() {
        return datasize;
    }

    public void setDatasize(String datasize) {
        this.datasize = datasize;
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

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRegliantong() {
        return regliantong;
    }

    public void setRegliantong(String regliantong) {
        this.regliantong = regliantong;
    }

    public String getRegdianxin() {
        return regdianxin;
    }

    public void setRegdianxin(String regdianxin) {
        this.regdianxin = regdianxin;
    }

    public String getRegyidong() {
        return regyidong;
    }

    public void setRegyidong(String regyidong) {
        this.regyidong = regyidong;
    }

    public String getRegdianxin2() {
        return regdianxin2;
    }

    public void setRegdianxin2(String regdianxin2) {
        this.regdianxin2 = regdianxin2;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
