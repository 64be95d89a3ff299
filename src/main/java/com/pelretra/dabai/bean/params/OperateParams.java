/*
 * Bundles the string parameters for a device operation request, such as passwords, timing values,
 * target ids and firmware fields, so the request can be filled through setters and passed between
 * Android components as a Parcelable. Every field is a nullable String. writeToParcel writes all
 * thirty-six in one fixed sequence, and the Parcel constructor, used by CREATOR, reads the same
 * sequence back. Gson maps _switch to the JSON key switch, because switch is a Java keyword and
 * cannot be a field name.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OperateParams implements Parcelable{

    /**
     * Several password fields live side by side here (this one, btopenpassword, sharepassword,
     * password and openpassword). Each is stored and parcelled separately, and none is derived
     * from another.
     */
    private String btpassword;//开门密码
    private String btopenpassword;//蓝牙用开门密码
    private String pgroup;//群组
    private String workmode;
    /**
     * Counts and durations such as this one are kept as strings, so callers convert numbers
     * themselves, and no range is checked here.
     */
    private String duration;//静音时长
    private String deviceid;
    private String operate;
    private String token;//对应操作的token
    /**
     * Held next to type, which its own note describes as the agree-or-refuse choice. Both are
     * plain strings and are parcelled one after the other, agree first.
     */
    private String agree;
    private String type;//同意还是拒绝
    private String hour;//屏蔽时间
    private String crypttype;//加密类型
    private String sharepassword;//分享用开门密码
    private String phonenumber;//手机号
    private String nickname;//设备昵称
    private String times;//报警次数
    private String ccode;//国家区号
    private String password;//门禁开门密码
    /**
     * The start and end are separate strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String openpassword;//智能卡开门密码
    private String opentype;//开门申请类型
    private String looptime;//循环间隔时间
    private String editplatform;
    private String editdatasize;//开启关闭记录条数
    private String targettype;
    private String alert;
    private String target;
    private String roomid;
    private String refusetime;//再次请求的时间
    private String name;
    /**
     * Gson reads and writes this field under the key switch. The underscore name exists only on
     * the Java side, where the getter and setter use it as it stands.
     */
    @SerializedName("switch")
    private String _switch;
    private String compel;
    private String firmwaresetting;//查询固件容量
    private String secretcode;//绑定标识
    /**
     * Written and read last in both parcel methods, so a new field placed after it must also come
     * last in both.
     */
    private String firmwareversion;//固件版本标识

    public String getFirmwareversion() {
        return firmwareversion;
    }

    public void setFirmwareversion(String firmwareversion) {
        this.firmwareversion = firmwareversion;
    }

    public String getSecretcode() {
        return secretcode;
    }

    public void setSecretcode(String secretcode) {
        this.secretcode = secretcode;
    }

    public String getRefusetime() {
        return refusetime;
    }

    public void setRefusetime(String refusetime) {
        this.refusetime = refusetime;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEditdatasize() {
        return editdatasize;
    }

    public void setEditdatasize(String editdatasize) {
        this.editdatasize = editdatasize;
    }

    public String getEditplatform() {
        return editplatform;
    }

    public void setEditplatform(String editplatform) {
        this.editplatform = editplatform;
    }

    public String getPgroup() {
        return pgroup;
    }

    public void setPgroup(String pgroup) {
        this.pgroup = pgroup;
    }


    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getLooptime() {
        return looptime;
    }

    public void setLooptime(String looptime) {
        this.looptime = looptime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getBtpassword() {
        return btpassword;
    }

    public void setBtpassword(String btpassword) {
        this.btpassword = btpassword;
    }

    public String getBtopenpassword() {
        return btopenpassword;
    }

    public void setBtopenpassword(String btopenpassword) {
        this.btopenpassword = btopenpassword;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String get_switch() {
        return _switch;
    }

    public void set_switch(String _switch) {
        this._switch = _switch;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getCrypttype() {
        return crypttype;
    }

    public void setCrypttype(String crypttype) {
        this.crypttype = crypttype;
    }

    public String getSharepassword() {
        return sharepassword;
    }

    public void setSharepassword(String sharepassword) {
        this.sharepassword = sharepassword;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getOpenpassword() {
        return openpassword;
    }

    public void setOpenpassword(String openpassword) {
        this.openpassword = openpassword;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    /**
     * Leaves all fields null, so a caller can set only those its operation uses; unset fields are
     * parcelled as null.
     */
    public OperateParams() {
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCompel() {
        return compel;
    }

    public void setCompel(String compel) {
        this.compel = compel;
    }

    public String getFirmwaresetting() {
        return firmwaresetting;
    }

    public void setFirmwaresetting(String firmwaresetting) {
        this.firmwaresetting = firmwaresetting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence follows the field declarations from top to bottom and is the wire format.
        // The Parcel constructor must read the same fields in the same order, so a new field has
        // to go at the matching spot in both methods, otherwise every later string lands in the
        // wrong field.
        dest.writeString(this.btpassword);
        dest.writeString(this.btopenpassword);
        dest.writeString(this.pgroup);
        dest.writeString(this.workmode);
        dest.writeString(this.duration);
        dest.writeString(this.deviceid);
        dest.writeString(this.operate);
        dest.writeString(this.token);
        dest.writeString(this.agree);
        dest.writeString(this.type);
        dest.writeString(this.hour);
        dest.writeString(this.crypttype);
        dest.writeString(this.sharepassword);
        dest.writeString(this.phonenumber);
        dest.writeString(this.nickname);
        dest.writeString(this.times);
        dest.writeString(this.ccode);
        dest.writeString(this.password);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.openpassword);
        dest.writeString(this.opentype);
        dest.writeString(this.looptime);
        dest.writeString(this.editplatform);
        dest.writeString(this.editdatasize);
        dest.writeString(this.targettype);
        dest.writeString(this.alert);
        dest.writeString(this.target);
        dest.writeString(this.roomid);
        dest.writeString(this.refusetime);
        dest.writeString(this.name);
        // _switch is parcelled by position like any other string; its JSON key matters only to
        // Gson.
        dest.writeString(this._switch);
        dest.writeString(this.compel);
        dest.writeString(this.firmwaresetting);
        dest.writeString(this.secretcode);
        dest.writeString(this.firmwareversion);
    }

    /**
     * Called from CREATOR. Each readString takes the next string written by writeToParcel, and
     * nulls come back as null, so the rebuilt instance has the same field values as the one that
     * was written.
     */
    protected OperateParams(Parcel in) {
        this.btpassword = in.readString();
        this.btopenpassword = in.readString();
        this.pgroup = in.readString();
        this.workmode = in.readString();
        this.duration = in.readString();
        this.deviceid = in.readString();
        this.operate = in.readString();
        this.token = in.readString();
        this.agree = in.readString();
        this.type = in.readString();
        this.hour = in.readString();
        this.crypttype = in.readString();
        this.sharepassword = in.readString();
        this.phonenumber = in.readString();
        this.nickname = in.readString();
        this.times = in.readString();
        this.ccode = in.readString();
        this.password = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.openpassword = in.readString();
        this.opentype = in.readString();
        this.looptime = in.readString();
        this.editplatform = in.readString();
        this.editdatasize = in.readString();
        this.targettype = in.readString();
        this.alert = in.readString();
        this.target = in.readString();
        this.roomid = in.readString();
        this.refusetime = in.readString();
        this.name = in.readString();
        this._switch = in.readString();
        this.compel = in.readString();
        this.firmwaresetting = in.readString();
        this.secretcode = in.readString();
        this.firmwareversion = in.readString();
    }

    /**
     * Creator resolves as Parcelable's nested interface because this class implements Parcelable.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of
     * nulls.
     */
    public static final Creator<OperateParams> CREATOR = new Creator<OperateParams>() {
        @Override
        public OperateParams createFromParcel(Parcel source) {
            return new OperateParams(source);
        }

        @Override
        public OperateParams[] newArray(int size) {
            return new OperateParams[size];
        }
    };
}
