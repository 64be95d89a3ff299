/*
 * Holds one user's permission set for one lock device: a server record id, device id and type,
 * group data, dozens of nullable Boolean flags and a list of UserTimeResult entries. Objects come
 * either from Gson, which fills fields from JSON and maps the "_id" key to id, or from the long
 * positional constructor. To pass between Android components, writeToParcel flattens the object
 * and CREATOR rebuilds it through the Parcel constructor. Those two methods share one field order
 * that must stay identical. Apart from toString, the rest is plain getters and setters with no
 * checks.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every flag is a Boolean wrapper, not a primitive, so each has three states: true, false, and
 * null when the JSON lacked the key or the constructor got null. Null survives parcelling because
 * writeValue and readValue carry it explicitly.
 */
public class DevicePermission implements Parcelable {
    /**
     * Kept as a Long wrapper so an absent uid stays null. It is the first value in the parcel
     * stream.
     */
    private Long uid;
    private String groupname;  //对应server用户组
    private String nblockmode; //nfc wifi蓝牙
    private Boolean opendoor;  //远程开门
    private Boolean editworkmode;//远程修改工作模式
    private Boolean checklogs; //查看门锁日志
    private Boolean moving;  //移动门锁
    private Boolean adddigitalpassword;//本地添加指纹
    private Boolean remoteadddigitalpassword;//远程添加指纹
    private Boolean deletedigitalpassword;//删除指纹
    private Boolean updatedigitalpassword;//修改指纹密码
    private Boolean addnfcpassword;//增加卡
    private Boolean remoteaddnfcpassword;//远程添加卡
    private Boolean deletenfcpassword;//远程删除卡
    private Boolean updatenfcpassword;//远程修改卡
    private Boolean addfingerprintpassword;//本地添加指纹
    private Boolean remoteaddfingerprintpassword;//远程添加指纹
    private Boolean deletefingerprintpassword;//远程删除指纹
    private Boolean updatefingerprintpassword;//远程修改指纹
    private Boolean battery;//获取电量 远程查询电量
    private Boolean wificonfig;//配置wl-config
    private Boolean serversetting;//配置服务器地址
    private Boolean editname; //编辑蓝牙名称
    private Boolean adddigitalpasswordduring;//添加时效性密码
    private Boolean remoteunlock;//远程 wifi 锁控制
    private Boolean sharepassword;//密码的分享与控制
    private Boolean silence;//静音开关
    private Boolean getofflinelockpassword;//产生动态离线密码
    private Boolean controlpassword;//离线密码
    private Boolean addbtpassword;//添加蓝牙本地密码
    private Boolean remoteaddbtpassword;//添加蓝牙远程密码
    private Boolean updatebtpassword;//更新蓝牙密码
    private Boolean deletebtpassword;//删除蓝牙密码
    private Boolean addidpassword;//添加身份证密码
    private Boolean remoteaddidpassword;//远程添加身份证密码
    private Boolean updateidpassword;//更新身份证密码
    private Boolean deleteidpassword;//删除身份证密码
    private Boolean adduser;//添加用户
    private Boolean updateuser;//修改用户
    private Boolean deleteuser;//删除用户
    private Boolean locked;//true 是车位锁，false 是门锁
    /**
     * Gson reads and writes this field under the JSON key "_id" rather than "id". Renaming the
     * Java field does not change the wire name, but changing the annotation does.
     */
    @SerializedName("_id")
    private String id;//Server 主键
    /**
     * deviceid and devicetype are opaque strings here: nothing in this class parses or checks
     * them. Both travel by writeString, which keeps null as null.
     */
    private String deviceid;
    private String devicetype;
    private Boolean btopen;//是否支持蓝牙
    private Boolean idopen;//是否开启身份证
    private Boolean digitalopen;//是否开启指纹
    private Boolean fingerprintopen;//是否启用人脸指纹
    private Boolean nfcopen;//是否启用nfc
    private Boolean remoteopen;//是否支持远程 wifi 开锁（远程开门）
    private Boolean faceopen;//是否启用面容密码
    private Boolean digitalidopen;//身份证指纹是否启动
    private Boolean remoteaddfacepassword;//远程添加面容密码
    private Boolean addfacepassword;//添加面容密码


    private Boolean deletefacepassword;//删除面容密码
    private Boolean setlockgroup;//分组权限
    /**
     * Parcelled with writeString right after setlockgroup, and null round-trips as null.
     */
    private String groupid;
    private String configwifi;//0匹配 wifi，1 不匹配 wifi
    /**
     * Starts as an empty list, so a freshly built object from either public constructor never
     * holds null here. There is no setter, so callers add entries through getUserTimeResults. The
     * Parcel constructor replaces this list with the one it reads.
     */
    private ArrayList<UserTimeResult> userTimeResults =new ArrayList<>();//权限时效性

    /**
     * Returns the wrapper as stored, which may be null. Writing if (p.getFaceopen()) unboxes it
     * and throws NullPointerException on null, while Boolean.TRUE.equals(p.getFaceopen()) treats
     * null as false. The same holds for every Boolean getter below.
     */
    public Boolean getFaceopen() {
        return faceopen;
    }

    public void setFaceopen(Boolean faceopen) {
        this.faceopen = faceopen;
    }

    public Boolean getAddfacepassword() {
        return addfacepassword;
    }

    public void setAddfacepassword(Boolean addfacepassword) {
        this.addfacepassword = addfacepassword;
    }

    /**
     * Returns the object's own list, not a copy. Adding or removing entries changes this
     * permission object and what writeToParcel later writes.
     */
    public ArrayList<UserTimeResult> getUserTimeResults() {
        return userTimeResults;
    }

    /**
     * Leaves every field null except userTimeResults. Gson builds objects through a no-arg
     * constructor when one exists, which lets the list initializer run before JSON values are
     * applied.
     */
    public DevicePermission(){

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel has no field names,
     * only positions, so any shift misassigns values. For example, swap faceopen and
     * addfacepassword here but not in writeToParcel. A record with faceopen=true and
     * addfacepassword=false then comes back as faceopen=false and addfacepassword=true with no
     * error, since both are Boolean.
     */
    protected DevicePermission(Parcel in) {
        // readValue first reads the type tag that writeValue stored, then returns a Long or null.
        // If reads and writes drift so that a Boolean lands here, the cast throws
        // ClassCastException.
        uid = (Long) in.readValue(Long.class.getClassLoader());
        // readString pairs with writeString and gives back null for a null string.
        groupname = in.readString();
        nblockmode = in.readString();
        opendoor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        editworkmode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        checklogs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        moving = (Boolean) in.readValue(Boolean.class.getClassLoader());
        adddigitalpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteadddigitalpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletedigitalpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updatedigitalpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addnfcpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteaddnfcpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletenfcpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updatenfcpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addfingerprintpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteaddfingerprintpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletefingerprintpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updatefingerprintpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        battery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        wificonfig = (Boolean) in.readValue(Boolean.class.getClassLoader());
        serversetting = (Boolean) in.readValue(Boolean.class.getClassLoader());
        editname = (Boolean) in.readValue(Boolean.class.getClassLoader());
        adddigitalpasswordduring = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteunlock = (Boolean) in.readValue(Boolean.class.getClassLoader());
        sharepassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        silence = (Boolean) in.readValue(Boolean.class.getClassLoader());
        getofflinelockpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        controlpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addbtpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteaddbtpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updatebtpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletebtpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addidpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteaddidpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updateidpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deleteidpassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        adduser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updateuser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deleteuser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        btopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        idopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        digitalopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        fingerprintopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        nfcopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        remoteaddfacepassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletefacepassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
        setlockgroup = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // groupid and configwifi are strings in the stream, read between the Boolean block and the
        // typed list to match writeToParcel.
        groupid = in.readString();
        configwifi = in.readString();
        // createTypedArrayList reads the element count that writeTypedList wrote, then builds each
        // element through UserTimeResult.CREATOR. An empty list comes back as an empty list.
        userTimeResults = in.createTypedArrayList(UserTimeResult.CREATOR);
        // locked, id, deviceid and devicetype come after the list, followed by the last three
        // flags. This position differs from the field declaration order; only agreement with
        // writeToParcel matters.
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        id = in.readString();
        deviceid = in.readString();
        devicetype = in.readString();
        // These three flags sit at the very end of the stream. Appending a new field after
        // addfacepassword in both methods keeps every earlier position unchanged.
        digitalidopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        faceopen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addfacepassword = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel. The Parcelable contract
     * requires it to be public, static and named CREATOR.
     */
    public static final Creator<DevicePermission> CREATOR = new Creator<DevicePermission>() {
        @Override
        public DevicePermission createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which is the only code here that
            // reads the stream.
            return new DevicePermission(in);
        }

        @Override
        public DevicePermission[] newArray(int size) {
            return new DevicePermission[size];
        }
    };

    /**
     * Assigns purely by position, and the parameter order does not follow the field order.
     * faceopen and digitalidopen come after remoteopen, and locked, id, deviceid and devicetype
     * come last after configwifi. Since most parameters are Boolean, a call with two arguments
     * swapped still compiles and silently sets the wrong permission. nblockmode and
     * userTimeResults are not parameters, so nblockmode stays null and the list stays empty.
     */
    public DevicePermission(Long uid, String groupname, Boolean opendoor, Boolean editworkmode,
                            Boolean checklogs, Boolean moving, Boolean adddigitalpassword,
                            Boolean remoteadddigitalpassword, Boolean deletedigitalpassword,
                            Boolean updatedigitalpassword, Boolean addnfcpassword, Boolean remoteaddnfcpassword,
                            Boolean deletenfcpassword, Boolean updatenfcpassword, Boolean addfingerprintpassword,
                            Boolean remoteaddfingerprintpassword, Boolean deletefingerprintpassword,
                            Boolean updatefingerprintpassword, Boolean battery, Boolean wificonfig, Boolean serversetting, Boolean editname, Boolean adddigitalpasswordduring, Boolean remoteunlock, Boolean sharepassword, Boolean silence, Boolean getofflinelockpassword, Boolean controlpassword, Boolean addbtpassword, Boolean remoteaddbtpassword, Boolean updatebtpassword, Boolean deletebtpassword, Boolean addidpassword, Boolean remoteaddidpassword, Boolean updateidpassword, Boolean deleteidpassword, Boolean adduser, Boolean updateuser, Boolean deleteuser, Boolean btopen, Boolean idopen, Boolean digitalopen, Boolean fingerprintopen, Boolean nfcopen, Boolean remoteopen,Boolean faceopen,Boolean digitalidopen,Boolean remoteaddfacepassword, Boolean addfacepassword,Boolean deletefacepassword, Boolean setlockgroup, String groupid, String configwifi, Boolean locked, String id, String deviceid, String devicetype) {
        this.uid = uid;
        this.groupname = groupname;
        this.opendoor = opendoor;
        this.editworkmode = editworkmode;
        this.checklogs = checklogs;
        this.moving = moving;
        this.adddigitalpassword = adddigitalpassword;
        this.remoteadddigitalpassword = remoteadddigitalpassword;
        this.deletedigitalpassword = deletedigitalpassword;
        this.updatedigitalpassword = updatedigitalpassword;
        this.addnfcpassword = addnfcpassword;
        this.remoteaddnfcpassword = remoteaddnfcpassword;
        this.deletenfcpassword = deletenfcpassword;
        this.updatenfcpassword = updatenfcpassword;
        this.addfingerprintpassword = addfingerprintpassword;
        this.remoteaddfingerprintpassword = remoteaddfingerprintpassword;
        this.deletefingerprintpassword = deletefingerprintpassword;
        this.updatefingerprintpassword = updatefingerprintpassword;
        this.battery = battery;
        this.wificonfig = wificonfig;
        this.serversetting = serversetting;
        this.editname = editname;
        this.adddigitalpasswordduring = adddigitalpasswordduring;
        this.remoteunlock = remoteunlock;
        this.sharepassword = sharepassword;
        this.silence = silence;
        this.getofflinelockpassword = getofflinelockpassword;
        this.controlpassword = controlpassword;
        this.addbtpassword = addbtpassword;
        this.remoteaddbtpassword = remoteaddbtpassword;
        this.updatebtpassword = updatebtpassword;
        this.deletebtpassword = deletebtpassword;
        this.addidpassword = addidpassword;
        this.remoteaddidpassword = remoteaddidpassword;
        this.updateidpassword = updateidpassword;
        this.deleteidpassword = deleteidpassword;
        this.adduser = adduser;
        this.updateuser = updateuser;
        this.deleteuser = deleteuser;
        this.btopen = btopen;
        this.idopen = idopen;
        this.digitalopen = digitalopen;
        this.fingerprintopen = fingerprintopen;
        this.nfcopen = nfcopen;
        this.remoteopen = remoteopen;
        this.faceopen=faceopen;
        this.digitalidopen =digitalidopen;
        this.remoteaddfacepassword=remoteaddfacepassword;
        this.addfacepassword=addfacepassword;
        this.deletefacepassword=deletefacepassword;
        this.setlockgroup = setlockgroup;
        this.groupid = groupid;
        this.configwifi = configwifi;
        // The last four arguments fill locked, id, deviceid and devicetype. id is the same field
        // Gson fills from "_id".
        this.locked = locked;
        this.id = id;
        this.deviceid = deviceid;
        this.devicetype = devicetype;
    }

    /**
     * Returns the stored wrapper. editworkmode is parcelled but left out of toString, so log
     * output does not show it.
     */
    public Boolean getEditworkmode() {
        return editworkmode;
    }

    public void setEditworkmode(Boolean editworkmode) {
        this.editworkmode = editworkmode;
    }

    public Boolean getBtopen() {
        return btopen;
    }

    public void setBtopen(Boolean btopen) {
        this.btopen = btopen;
    }

    public Boolean getDigitalidopen() {
        return digitalidopen;
    }

    public void setDigitalidopen(Boolean digitalidopen) {
        this.digitalidopen = digitalidopen;
    }

    /**
     * Null here is distinct from false, and the field comment defines only the true and false
     * cases. Code that branches on lock kind has to decide what null means.
     */
    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    /**
     * nblockmode is a String, not a flag. Only this setter, Gson or the Parcel constructor sets
     * it; the long constructor leaves it null.
     */
    public String getNblockmode() {
        return nblockmode;
    }

    public void setNblockmode(String nblockmode) {
        this.nblockmode = nblockmode;
    }

    public Boolean getControlpassword() {
        return controlpassword;
    }

    public void setControlpassword(Boolean controlpassword) {
        this.controlpassword = controlpassword;
    }

    public Boolean getAddbtpassword() {
        return addbtpassword;
    }

    public void setAddbtpassword(Boolean addbtpassword) {
        this.addbtpassword = addbtpassword;
    }

    public Boolean getRemoteaddbtpassword() {
        return remoteaddbtpassword;
    }

    public void setRemoteaddbtpassword(Boolean remoteaddbtpassword) {
        this.remoteaddbtpassword = remoteaddbtpassword;
    }

    public Boolean getUpdatebtpassword() {
        return updatebtpassword;
    }

    public void setUpdatebtpassword(Boolean updatebtpassword) {
        this.updatebtpassword = updatebtpassword;
    }

    public Boolean getDeletebtpassword() {
        return deletebtpassword;
    }

    public void setDeletebtpassword(Boolean deletebtpassword) {
        this.deletebtpassword = deletebtpassword;
    }

    public Boolean getAddidpassword() {
        return addidpassword;
    }

    public void setAddidpassword(Boolean addidpassword) {
        this.addidpassword = addidpassword;
    }

    public Boolean getRemoteaddidpassword() {
        return remoteaddidpassword;
    }

    public void setRemoteaddidpassword(Boolean remoteaddidpassword) {
        this.remoteaddidpassword = remoteaddidpassword;
    }

    public Boolean getUpdateidpassword() {
        return updateidpassword;
    }

    public void setUpdateidpassword(Boolean updateidpassword) {
        this.updateidpassword = updateidpassword;
    }

    public Boolean getDeleteidpassword() {
        return deleteidpassword;
    }

    public void setDeleteidpassword(Boolean deleteidpassword) {
        this.deleteidpassword = deleteidpassword;
    }

    public Boolean getAdduser() {
        return adduser;
    }

    public void setAdduser(Boolean adduser) {
        this.adduser = adduser;
    }

    public Boolean getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(Boolean updateuser) {
        this.updateuser = updateuser;
    }

    public Boolean getDeleteuser() {
        return deleteuser;
    }

    public void setDeleteuser(Boolean deleteuser) {
        this.deleteuser = deleteuser;
    }

    /**
     * Returns the Long wrapper, so unboxing into a long throws NullPointerException when no uid
     * was set.
     */
    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * groupname is a plain string, round-tripped with writeString as the second value in the
     * stream.
     */
    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public Boolean getOpendoor() {
        return opendoor;
    }

    /**
     * Setters store the given wrapper without checks. Passing null puts the flag back in the
     * unknown state, which writeValue keeps through a parcel.
     */
    public void setOpendoor(Boolean opendoor) {
        this.opendoor = opendoor;
    }

    public Boolean getChecklogs() {
        return checklogs;
    }

    public void setChecklogs(Boolean checklogs) {
        this.checklogs = checklogs;
    }

    public Boolean getMoving() {
        return moving;
    }

    public void setMoving(Boolean moving) {
        this.moving = moving;
    }

    public Boolean getAdddigitalpassword() {
        return adddigitalpassword;
    }

    public void setAdddigitalpassword(Boolean adddigitalpassword) {
        this.adddigitalpassword = adddigitalpassword;
    }

    public Boolean getRemoteadddigitalpassword() {
        return remoteadddigitalpassword;
    }

    public void setRemoteadddigitalpassword(Boolean remoteadddigitalpassword) {
        this.remoteadddigitalpassword = remoteadddigitalpassword;
    }

    public Boolean getDeletedigitalpassword() {
        return deletedigitalpassword;
    }

    public void setDeletedigitalpassword(Boolean deletedigitalpassword) {
        this.deletedigitalpassword = deletedigitalpassword;
    }

    public Boolean getUpdatedigitalpassword() {
        return updatedigitalpassword;
    }

    public void setUpdatedigitalpassword(Boolean updatedigitalpassword) {
        this.updatedigitalpassword = updatedigitalpassword;
    }

    public Boolean getAddnfcpassword() {
        return addnfcpassword;
    }

    public void setAddnfcpassword(Boolean addnfcpassword) {
        this.addnfcpassword = addnfcpassword;
    }

    public Boolean getRemoteaddnfcpassword() {
        return remoteaddnfcpassword;
    }

    public void setRemoteaddnfcpassword(Boolean remoteaddnfcpassword) {
        this.remoteaddnfcpassword = remoteaddnfcpassword;
    }

    public Boolean getDeletenfcpassword() {
        return deletenfcpassword;
    }

    public void setDeletenfcpassword(Boolean deletenfcpassword) {
        this.deletenfcpassword = deletenfcpassword;
    }

    public Boolean getUpdatenfcpassword() {
        return updatenfcpassword;
    }

    public void setUpdatenfcpassword(Boolean updatenfcpassword) {
        this.updatenfcpassword = updatenfcpassword;
    }

    public Boolean getAddfingerprintpassword() {
        return addfingerprintpassword;
    }

    public void setAddfingerprintpassword(Boolean addfingerprintpassword) {
        this.addfingerprintpassword = addfingerprintpassword;
    }

    public Boolean getRemoteaddfingerprintpassword() {
        return remoteaddfingerprintpassword;
    }

    public void setRemoteaddfingerprintpassword(Boolean remoteaddfingerprintpassword) {
        this.remoteaddfingerprintpassword = remoteaddfingerprintpassword;
    }

    public Boolean getDeletefingerprintpassword() {
        return deletefingerprintpassword;
    }

    public void setDeletefingerprintpassword(Boolean deletefingerprintpassword) {
        this.deletefingerprintpassword = deletefingerprintpassword;
    }

    public Boolean getUpdatefingerprintpassword() {
        return updatefingerprintpassword;
    }

    public void setUpdatefingerprintpassword(Boolean updatefingerprintpassword) {
        this.updatefingerprintpassword = updatefingerprintpassword;
    }

    public Boolean getBattery() {
        return battery;
    }

    public void setBattery(Boolean battery) {
        this.battery = battery;
    }

    public Boolean getWificonfig() {
        return wificonfig;
    }

    public void setWificonfig(Boolean wificonfig) {
        this.wificonfig = wificonfig;
    }

    public Boolean getServersetting() {
        return serversetting;
    }

    public void setServersetting(Boolean serversetting) {
        this.serversetting = serversetting;
    }

    public Boolean getEditname() {
        return editname;
    }

    public void setEditname(Boolean editname) {
        this.editname = editname;
    }

    public Boolean getAdddigitalpasswordduring() {
        return adddigitalpasswordduring;
    }

    public void setAdddigitalpasswordduring(Boolean adddigitalpasswordduring) {
        this.adddigitalpasswordduring = adddigitalpasswordduring;
    }

    public Boolean getRemoteunlock() {
        return remoteunlock;
    }

    public void setRemoteunlock(Boolean remoteunlock) {
        this.remoteunlock = remoteunlock;
    }

    public Boolean getSharepassword() {
        return sharepassword;
    }

    public void setSharepassword(Boolean sharepassword) {
        this.sharepassword = sharepassword;
    }

    public Boolean getSilence() {
        return silence;
    }

    public void setSilence(Boolean silence) {
        this.silence = silence;
    }

    public Boolean getGetofflinelockpassword() {
        return getofflinelockpassword;
    }

    public void setGetofflinelockpassword(Boolean getofflinelockpassword) {
        this.getofflinelockpassword = getofflinelockpassword;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Holds the value Gson read from the JSON key "_id". The Parcel carries it by writeString
     * right after locked.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * Builds a debug string from a fixed subset of fields. It leaves out editworkmode, btopen,
     * idopen, digitalopen, fingerprintopen, nfcopen, remoteopen, faceopen, digitalidopen, the
     * three face password flags, setlockgroup, groupid, configwifi and userTimeResults. Two
     * objects with equal strings can therefore still differ.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null fields print as null. Boolean fields
        // print as true, false or null without quotes.
        return "DevicePermisson{" +
                "uid=" + uid +
                ", groupname='" + groupname + '\'' +
                ", nblockmode='" + nblockmode + '\'' +
                ", opendoor=" + opendoor +
                ", checklogs=" + checklogs +
                ", moving=" + moving +
                ", adddigitalpassword=" + adddigitalpassword +
                ", remoteadddigitalpassword=" + remoteadddigitalpassword +
                ", deletedigitalpassword=" + deletedigitalpassword +
                ", updatedigitalpassword=" + updatedigitalpassword +
                ", addnfcpassword=" + addnfcpassword +
                ", remoteaddnfcpassword=" + remoteaddnfcpassword +
                ", deletenfcpassword=" + deletenfcpassword +
                ", updatenfcpassword=" + updatenfcpassword +
                ", addfingerprintpassword=" + addfingerprintpassword +
                ", remoteaddfingerprintpassword=" + remoteaddfingerprintpassword +
                ", deletefingerprintpassword=" + deletefingerprintpassword +
                ", updatefingerprintpassword=" + updatefingerprintpassword +
                ", battery=" + battery +
                ", wificonfig=" + wificonfig +
                ", serversetting=" + serversetting +
                ", editname=" + editname +
                ", adddigitalpasswordduring=" + adddigitalpasswordduring +
                ", remoteunlock=" + remoteunlock +
                ", sharepassword=" + sharepassword +
                ", silence=" + silence +
                ", getofflinelockpassword=" + getofflinelockpassword +
                ", controlpassword=" + controlpassword +
                ", addbtpassword=" + addbtpassword +
                ", remoteaddbtpassword=" + remoteaddbtpassword +
                ", updatebtpassword=" + updatebtpassword +
                ", deletebtpassword=" + deletebtpassword +
                ", addidpassword=" + addidpassword +
                ", remoteaddidpassword=" + remoteaddidpassword +
                ", updateidpassword=" + updateidpassword +
                ", deleteidpassword=" + deleteidpassword +
                ", adduser=" + adduser +
                ", updateuser=" + updateuser +
                ", deleteuser=" + deleteuser +
                ", locked=" + locked +
                ", id='" + id + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", devicetype='" + devicetype + '\'' +
                '}';
    }

    /**
     * The open-style getters from here on return the same three-state wrappers, and none of them
     * is included in toString.
     */
    public Boolean getIdopen() {
        return idopen;
    }

    public void setIdopen(Boolean idopen) {
        this.idopen = idopen;
    }

    public Boolean getDigitalopen() {
        return digitalopen;
    }

    public void setDigitalopen(Boolean digitalopen) {
        this.digitalopen = digitalopen;
    }

    public Boolean getFingerprintopen() {
        return fingerprintopen;
    }

    public void setFingerprintopen(Boolean fingerprintopen) {
        this.fingerprintopen = fingerprintopen;
    }

    public Boolean getNfcopen() {
        return nfcopen;
    }

    public void setNfcopen(Boolean nfcopen) {
        this.nfcopen = nfcopen;
    }

    public Boolean getRemoteopen() {
        return remoteopen;
    }

    public void setRemoteopen(Boolean remoteopen) {
        this.remoteopen = remoteopen;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public Boolean getRemoteaddfacepassword() {
        return remoteaddfacepassword;
    }

    public void setRemoteaddfacepassword(Boolean remoteaddfacepassword) {
        this.remoteaddfacepassword = remoteaddfacepassword;
    }

    public Boolean getDeletefacepassword() {
        return deletefacepassword;
    }

    public void setDeletefacepassword(Boolean deletefacepassword) {
        this.deletefacepassword = deletefacepassword;
    }

    public Boolean getSetlockgroup() {
        return setlockgroup;
    }

    public void setSetlockgroup(Boolean setlockgroup) {
        this.setlockgroup = setlockgroup;
    }

    /**
     * Returns 0, declaring no file descriptors among the values written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including userTimeResults, in a fixed order that the Parcel constructor
     * reads back one for one; flags is not consulted. A field added here must be read at the same
     * position there, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag ahead of each value. A null wrapper is written as a null
        // marker, so readValue hands back null instead of false.
        dest.writeValue(uid);
        dest.writeString(groupname);
        dest.writeString(nblockmode);
        dest.writeValue(opendoor);
        dest.writeValue(editworkmode);
        dest.writeValue(checklogs);
        dest.writeValue(moving);
        dest.writeValue(adddigitalpassword);
        dest.writeValue(remoteadddigitalpassword);
        dest.writeValue(deletedigitalpassword);
        dest.writeValue(updatedigitalpassword);
        dest.writeValue(addnfcpassword);
        dest.writeValue(remoteaddnfcpassword);
        dest.writeValue(deletenfcpassword);
        dest.writeValue(updatenfcpassword);
        dest.writeValue(addfingerprintpassword);
        dest.writeValue(remoteaddfingerprintpassword);
        dest.writeValue(deletefingerprintpassword);
        dest.writeValue(updatefingerprintpassword);
        dest.writeValue(battery);
        dest.writeValue(wificonfig);
        dest.writeValue(serversetting);
        dest.writeValue(editname);
        dest.writeValue(adddigitalpasswordduring);
        dest.writeValue(remoteunlock);
        dest.writeValue(sharepassword);
        dest.writeValue(silence);
        dest.writeValue(getofflinelockpassword);
        dest.writeValue(controlpassword);
        dest.writeValue(addbtpassword);
        dest.writeValue(remoteaddbtpassword);
        dest.writeValue(updatebtpassword);
        dest.writeValue(deletebtpassword);
        dest.writeValue(addidpassword);
        dest.writeValue(remoteaddidpassword);
        dest.writeValue(updateidpassword);
        dest.writeValue(deleteidpassword);
        dest.writeValue(adduser);
        dest.writeValue(updateuser);
        dest.writeValue(deleteuser);
        dest.writeValue(btopen);
        dest.writeValue(idopen);
        dest.writeValue(digitalopen);
        dest.writeValue(fingerprintopen);
        dest.writeValue(nfcopen);
        dest.writeValue(remoteopen);
        dest.writeValue(remoteaddfacepassword);
        dest.writeValue(deletefacepassword);
        dest.writeValue(setlockgroup);
        dest.writeString(groupid);
        dest.writeString(configwifi);
        // writeTypedList writes the element count, then each UserTimeResult through its own
        // writeToParcel. The list sits between configwifi and locked, matching
        // createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(userTimeResults);
        dest.writeValue(locked);
        dest.writeString(id);
        dest.writeString(deviceid);
        dest.writeString(devicetype);
        // These are the final three values; the Parcel constructor reads digitalidopen, faceopen
        // and addfacepassword last in the same order.
        dest.writeValue(digitalidopen);
        dest.writeValue(faceopen);
        dest.writeValue(addfacepassword);
    }

    /**
     * configwifi is a String, so checks compare text, for example "0".equals(p.getConfigwifi()).
     * Using == compares references, not text.
     */
    public String getConfigwifi() {
        return configwifi;
    }

    /**
     * No validation: any string, including null, is stored and later parcelled as given.
     */
    public void setConfigwifi(String configwifi) {
        this.configwifi = configwifi;
    }
}
