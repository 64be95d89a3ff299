/*
 * Holds one instruction record as a set of mostly string fields with getters and setters, plus
 * three readers that turn stored values into a timestamp or a formatted date. getInitTime takes a
 * number from the hex part of id after the colon. getInitDate formats that number through
 * DateUtil, and getLastEditTime formats edittime the same way. The Parcelable members copy every
 * field into and out of an Android Parcel in one fixed order. writeToParcel and the Parcel
 * constructor therefore have to change together whenever a field is added, removed or moved.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.DateUtil;

import java.math.BigInteger;
import java.util.Date;

public class InstructResult implements Parcelable
{
    private String nowtime;
    private String btpw;
    private String phonenumber;
    private String btpassword;
    private String controltype;
    private String passwordtype;
    private String message;
    private String deviceid;
    private String id;//前缀:十六进制时间戳
    /**
     * Boxed so that it can be null, which is why it is parceled with writeValue rather than
     * writeLong.
     */
    private    Long uuid;
    private String status;
    private String pgroup;
    private  String inviter;
    private  String invitee;
    private  String timelimit;
    private  String mode;
    private  String type;
    /**
     * Only its getter, setter, the long constructor and the parcel code touch createtime; unlike
     * edittime, no method formats it.
     */
    private  long createtime;
    private  int packagemode;
    private  String password;
    private  String passwordcontroltype;
    /**
     * getLastEditTime reads this as milliseconds since the epoch.
     */
    private  long edittime;
    private  String nickname;
    private  String starttime;
    private  String endtime;
    private  String looptime;
    private  String times;
    private  String operate;

    /**
     * Set only through setList or from a Parcel; the long constructor leaves it null.
     */
    private String list;



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public String getBtpw() {
        return btpw;
    }

    public void setBtpw(String btpw) {
        this.btpw = btpw;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getBtpassword() {
        return btpassword;
    }

    public void setBtpassword(String btpassword) {
        this.btpassword = btpassword;
    }

    public String getControltype() {
        return controltype;
    }

    public void setControltype(String controltype) {
        this.controltype = controltype;
    }

    public String getPasswordtype() {
        return passwordtype;
    }

    public void setPasswordtype(String passwordtype) {
        this.passwordtype = passwordtype;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public Long getUuid() {
        return uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every reference field null and the numeric fields at zero.
     */
    public InstructResult() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPgroup() {
        return pgroup;
    }

    public void setPgroup(String pgroup) {
        this.pgroup = pgroup;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInvitee() {
        return invitee;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getPackagemode() {
        return packagemode;
    }

    public void setPackagemode(int packagemode) {
        this.packagemode = packagemode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordcontroltype() {
        return passwordcontroltype;
    }

    public void setPasswordcontroltype(String passwordcontroltype) {
        this.passwordcontroltype = passwordcontroltype;
    }

    public long getEdittime() {
        return edittime;
    }

    public void setEdittime(long edittime) {
        this.edittime = edittime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getLooptime() {
        return looptime;
    }

    public void setLooptime(String looptime) {
        this.looptime = looptime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
    /**
     * Goes through getInitTime, so an id with no usable hex part yields the formatted epoch
     * instant rather than null. Null comes back only when building or formatting the Date throws,
     * and the error is logged first.
     */
    public String getInitDate(){
        try {
            Date date = new Date(getInitTime());
            return DateUtil.dateToString(date, DateUtil.DatePattern.ALL_TIME);
        }catch (Exception e){
            LgUtil.e("NBInstructResult","getInitDate"+e.getMessage());
        }
        return  null;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getLastEditTime(){
        // Has no try block, so any exception from DateUtil reaches the caller; an edittime left at
        // 0 formats as the epoch instant.
        return  DateUtil.dateToString(new Date(edittime), DateUtil.DatePattern.ALL_TIME);
    }

    // 解析 id 中冒号后的十六进制部分为时间戳
    public long getInitTime(){
        // A null or empty id gives 0 before any splitting.
        if (TextUtils.isEmpty(id)){
            return 0;
        }
        // Only split[1] is used, so with "a:b:c" everything after the second colon is ignored. A
        // trailing colon, as in "abc:", gives a single element because String.split drops trailing
        // empty strings, and the length check below then returns 0.
        String[] split = id.split(":");
        if (split.length < 2){
            return 0;
        }
        try {
            // Example: "abc:0100" gives the bytes {0x01, 0x00}, which BigInteger reads big-endian
            // as 256.
            byte[] bytes = BlueDataUtils.HexStringToBytes(split[1]);
            // BigInteger(byte[]) reads the bytes as two's complement, so a leading byte of 0x80 or
            // more makes the value negative; "ff" gives -1.
            BigInteger bigInteger = new BigInteger(bytes);
            // longValue keeps only the low 64 bits, so anything beyond eight bytes is dropped
            // without an error.
            return bigInteger.longValue();
        }catch (Exception e){
            LgUtil.e("NBInstructResult","getInitTime"+e.getMessage());
        }
        return  0;
    }

    /**
     * Sets every field except status and list, which stay null. The argument order differs from
     * the field order, so positional calls must follow this signature.
     */
    public InstructResult(Long uuid, String nowtime, String btpw, String phonenumber, String btpassword, String id, String controltype, String passwordtype, String message, String deviceid, String pgroup, String inviter, String invitee, String timelimit, String mode, String type, long createtime, int packagemode, String password, String passwordcontroltype, long edittime, String nickname, String starttime, String endtime, String looptime, String times, String operate) {
        this.uuid = uuid;
        this.nowtime = nowtime;
        this.btpw = btpw;
        this.phonenumber = phonenumber;
        this.btpassword = btpassword;
        this.id = id;
        this.controltype = controltype;
        this.passwordtype = passwordtype;
        this.message = message;
        this.deviceid = deviceid;
        this.pgroup = pgroup;
        this.inviter = inviter;
        this.invitee = invitee;
        this.timelimit = timelimit;
        this.mode = mode;
        this.type = type;
        this.createtime = createtime;
        this.packagemode = packagemode;
        this.password = password;
        this.passwordcontroltype = passwordcontroltype;
        this.edittime = edittime;
        this.nickname = nickname;
        this.starttime = starttime;
        this.endtime = endtime;
        this.looptime = looptime;
        this.times = times;
        this.operate = operate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type before the value, which lets a null uuid survive; the reader
        // pairs it with readValue.
        dest.writeValue(this.uuid);
        dest.writeString(this.nowtime);
        dest.writeString(this.btpw);
        dest.writeString(this.phonenumber);
        dest.writeString(this.btpassword);
        dest.writeString(this.id);
        dest.writeString(this.controltype);
        dest.writeString(this.passwordtype);
        dest.writeString(this.message);
        dest.writeString(this.deviceid);
        // status is written here even though the long constructor never sets it, so an unset
        // status travels as null.
        dest.writeString(this.status);
        dest.writeString(this.pgroup);
        dest.writeString(this.inviter);
        dest.writeString(this.invitee);
        dest.writeString(this.timelimit);
        dest.writeString(this.mode);
        dest.writeString(this.type);
        // createtime and edittime are raw longs and packagemode is an int. Reading any of them
        // with readString would misalign every field after it.
        dest.writeLong(this.createtime);
        dest.writeInt(this.packagemode);
        dest.writeString(this.password);
        dest.writeString(this.passwordcontroltype);
        dest.writeLong(this.edittime);
        dest.writeString(this.nickname);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.looptime);
        dest.writeString(this.times);
        dest.writeString(this.operate);
        dest.writeString(this.list);
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    /**
     * Must read in exactly the order writeToParcel wrote, one call per field. A mismatch shifts
     * the later fields rather than failing.
     */
    protected InstructResult(Parcel in) {
        // The cast is needed because readValue returns Object; a null written above comes back as
        // null.
        this.uuid = (Long) in.readValue(Long.class.getClassLoader());
        this.nowtime = in.readString();
        this.btpw = in.readString();
        this.phonenumber = in.readString();
        this.btpassword = in.readString();
        this.id = in.readString();
        this.controltype = in.readString();
        this.passwordtype = in.readString();
        this.message = in.readString();
        this.deviceid = in.readString();
        this.status = in.readString();
        this.pgroup = in.readString();
        this.inviter = in.readString();
        this.invitee = in.readString();
        this.timelimit = in.readString();
        this.mode = in.readString();
        this.type = in.readString();
        this.createtime = in.readLong();
        this.packagemode = in.readInt();
        this.password = in.readString();
        this.passwordcontroltype = in.readString();
        this.edittime = in.readLong();
        this.nickname = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.looptime = in.readString();
        this.times = in.readString();
        this.operate = in.readString();
        this.list = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel, so it
     * must stay public static final.
     */
    public static final Creator<InstructResult> CREATOR = new Creator<InstructResult>() {
        @Override
        public InstructResult createFromParcel(Parcel source) {
            return new InstructResult(source);
        }

        @Override
        public InstructResult[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new InstructResult[size];
        }
    };
}
