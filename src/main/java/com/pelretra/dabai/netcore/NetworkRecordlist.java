/*
 * Holds one process-wide record of instruction data, reached through getInstance, together with a
 * static list of InstructResult entries shared by every caller. Most fields are plain mutable
 * properties. Many of them start with preset literals, so an instance nobody has configured still
 * yields a populated record. getReadEntity packs the current field values into a new
 * InstructResult. setRecordlist feeds the shared list that getRecordlist hands out.
 */
package com.pelretra.dabai.netcore;

import android.util.Log;

import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;

import java.util.ArrayList;

public class NetworkRecordlist {

    private static final String TAG = "NetworkRecordlist";


    /**
     * uuid fills the first constructor slot in getReadEntity.
     */
    private long uuid;
    private boolean faceidentification;

    /**
     * Returns the caller's array itself, so later changes to it by either side show through this
     * object.
     */
    public byte[] getFaceimagedata() {
        return faceimagedata;
    }

    public void setFaceimagedata(byte[] faceimagedata) {
        this.faceimagedata = faceimagedata;
    }

    private byte[] faceimagedata;
    /**
     * key, deviceResult, devicemodel and openmark are not passed to getReadEntity; callers only
     * read them back through their getters.
     */
    private String key;
    private DeviceResult deviceResult;
    private String devicemodel;
    private int openmark;

    public boolean getRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    /**
     * record and mark start as false; instructmark, declared further down, starts as true.
     */
    private boolean record = false;
    private boolean mark = false;

    public boolean getFaceidentification() {
        return faceidentification;
    }

    public void setFaceidentification(boolean faceidentification) {
        this.faceidentification = faceidentification;
    }

    public boolean getMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public long getEdittime() {
        return edittime;
    }

    public void setEdittime(long edittime) {
        this.edittime = edittime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLooptime() {
        return looptime;
    }

    public void setLooptime(String looptime) {
        this.looptime = looptime;
    }

    public String getInvitee() {
        return invitee;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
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

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getPasswordtype() {
        return passwordtype;
    }

    public void setPasswordtype(String passwordtype) {
        this.passwordtype = passwordtype;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * These defaults are what getReadEntity returns when no setter has been called. createtime and
     * edittime are longs, while starttime, endtime and nowtime are kept as strings.
     */
    private long createtime = 1651396624774L;
    private String deviceid = "001105584821350084";
    private long edittime = 1651396624893L;
    private String endtime = "1099511627775";
    private String id = "001105584821350084:0180895b6152";
    private String invitee = "13800000000";

    private String inviter = "13800000000";
    private String looptime = "0";
    private String message = "898963bf0180889e51b2004bd0828285838285848b828f83040202061a1f0602030d0e030c0d060d05043e023a3a3df5f3fdfffdf4f4f4f4cccdcfcdd3d5e9e6e2e2dcdcd4d4d4d4cccd313de763b4b4bcbcbcbcb3b5bf7a";
    private String nickname = "\u6570\u5b57\u5bc6\u7801";
    private String nowtime = "0180889e51b2";
    private String operate = "remoteadddigitalpassword";
    private int packagemode = 3;
    private String password = "111111ffffffffffffff";
    /**
     * passwordcontroltype and update have no default and stay null until set. getReadEntity passes
     * passwordcontroltype through as null.
     */
    private String passwordcontroltype;
    private String passwordtype = "digital";
    private String starttime = "1651396624";
    private String status = "sent";
    private String times = "255";
    private String type = "nblock";
    private String update;
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Same reference semantics as faceimagedata: the stored array is the one the caller passed.
     */
    private byte[] data;


    /**
     * Static, so all instances share it for the life of the process. It is created once, and this
     * class only ever appends to it.
     */
    private static ArrayList<InstructResult> recordlist  = new ArrayList<>();
    private static NetworkRecordlist instance;
    private NetworkRecordlist(){

    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetworkRecordlist getInstance() {
        if (instance == null){
            instance = new NetworkRecordlist();
        }
        return instance;
    }

    public boolean getInstructmark() {
        return instructmark;
    }

    public void setInstructmark(boolean instructmark) {
        this.instructmark = instructmark;
    }

    private boolean instructmark = true;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DeviceResult getDeviceResult() {
        return deviceResult;
    }

    public void setDeviceResult(DeviceResult deviceResult) {
        this.deviceResult = deviceResult;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public int getOpenmark() {
        return openmark;
    }

    public void  setOpenmark(int openmark) {
        this.openmark = openmark;
    }

    /**
     * Returns the shared list itself, not a copy, so a caller that modifies it changes what every
     * other caller sees.
     */
    public  ArrayList<InstructResult>  getRecordlist() {
        Log.d(TAG, "getRecordlist()"+recordlist);
        return recordlist;
    }

    /**
     * Despite the setter name, this appends the given entries to the existing list instead of
     * replacing it. Passing the same list twice leaves its entries in twice. A null argument is
     * logged and then makes addAll throw NullPointerException.
     */
    public  void setRecordlist( ArrayList<InstructResult> recordlist) {
        Log.d(TAG, "setRecordlist()"+recordlist);
        NetworkRecordlist.recordlist.addAll(recordlist);
    }

    /**
     * Builds an InstructResult by position from 27 arguments: 20 come from the current fields, and
     * seven slots get the literal "123456". The order must match the constructor exactly. For
     * example, getType lands in slot 16 and getOperate in slot 27.
     */
    public InstructResult getReadEntity(){
        InstructResult backResult = new InstructResult(
                getUuid(),
                getNowtime(),
                "123456",
                "123456",
                "123456",
                getId(),
                "123456",
                getPasswordtype(),
                getMessage(),
                getDeviceid(),
                "123456",
                getInviter(),
                getInvitee(),
                "123456",
                "123456",
                getType(),
                getCreatetime(),
                getPackagemode(),
                getPassword(),
                getPasswordcontroltype(),
                getEdittime(),
                getNickname(),
                getStarttime(),
                getEndtime(),
                getLooptime(),
                getTimes(),
                getOperate());
        // Each call returns a new object holding only primitives and strings, so later setter
        // calls here do not change a result already handed out.
        return backResult;
    }

}
