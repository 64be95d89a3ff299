/*
 * Request body of fourteen string fields, filled one by one through setters. deviceid is the only
 * field with a getter, so it is the one value a caller can read back from a built body. A field
 * left unset stays null, so two bodies built for different calls can carry entirely different sets
 * of keys.
 */
package com.pelretra.dabai.bean.params;

/**
 * Body of the deviceinfo bind and unbind calls. Unset fields stay null and are left out of the
 * JSON.
 */
public class BindSensor2RCParams {
    private String deviceid;
    private String type;
    private String invitee;
    private String inviter;
    private String mode;
    /**
     * Held as text, so any time limit has to be turned into a string by the caller before it is
     * set.
     */
    private String timelimit;
    private String pgroup;
    private String btname;
    private String mac;
    private String nblockmode;
    private String btpassword;
    private String key;
    private String btopenpassword;
    private String test;

    /**
     * The only getter; the other values are write-only from outside this class.
     */
    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public void setPgroup(String pgroup) {
        this.pgroup = pgroup;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNblockmode(String nblockmode) {
        this.nblockmode = nblockmode;
    }

    public void setBtpassword(String btpassword) {
        this.btpassword = btpassword;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBtopenpassword(String btopenpassword) {
        this.btopenpassword = btopenpassword;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
