/*
 * Plain data holder for one password entry with no logic of its own. It can be built empty and
 * filled through setters, or built in one call by the twelve-argument constructor, which takes the
 * fields in declaration order. Anything that stores or reads it depends only on these field names
 * and that argument order.
 */
package com.pelretra.dabai.bean.result;

/**
 * A password (digital, nfc, fingerprint, idcard, face) stored on a device, as the server lists it
 * and as it is kept locally per device, user and type.
 */
public class DevicePasswordResult {
    /**
     * This is a boxed Long, so it can be null, and it is the only field that is not text.
     */
    private Long uid;
    private String deviceid;
    private String username;
    private String type;
    private String password;
    private String passwordid;
    private String nickname;
    /**
     * The start, end, loop and count values are kept as text and are never parsed here, so any
     * format or range check is up to the callers.
     */
    private String starttime;
    private String endtime;
    private String looptime;
    private String times;
    private String compel;//1 胁迫密码

    /**
     * This constructor leaves every field null, so an instance built this way has content only
     * after its setters run.
     */
    public DevicePasswordResult() {
    }

    /**
     * Arguments are assigned in field order. Eleven of them are Strings, so swapping two of them
     * still compiles and silently stores values in the wrong fields.
     */
    public DevicePasswordResult(Long uid, String deviceid, String username, String type, String password,
                                String passwordid, String nickname, String starttime, String endtime,
                                String looptime, String times, String compel) {
        this.uid = uid;
        this.deviceid = deviceid;
        this.username = username;
        this.type = type;
        this.password = password;
        this.passwordid = passwordid;
        this.nickname = nickname;
        this.starttime = starttime;
        this.endtime = endtime;
        this.looptime = looptime;
        this.times = times;
        this.compel = compel;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getPasswordid() {
        return passwordid;
    }

    public void setPasswordid(String passwordid) {
        this.passwordid = passwordid;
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

    public String getCompel() {
        return compel;
    }

    public void setCompel(String compel) {
        this.compel = compel;
    }
}
