/*
 * Holds eight String fields with getter and setter pairs. It has no Parcelable support and no
 * checks. Every field starts as null, and each setter stores whatever reference it is given, null
 * included. The accessors are declared in a different order from the fields, which makes no
 * difference in behaviour.
 */
package com.pelretra.dabai.bean.result;

public class CtidDownloadBean {

    private String authCode;
    private String idcardAuthData;
    private String photoData;
    private String businessSerialNumber;
    private String sfzName;
    /**
     * Nothing checks the format of sfzName or sfzNumber; they are stored and returned exactly as
     * set.
     */
    private String sfzNumber;
    private String authMode;
    private String appName;

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSfzNumber() {
        return sfzNumber;
    }

    public void setSfzNumber(String sfzNumber) {
        this.sfzNumber = sfzNumber;
    }

    public String getSfzName() {
        return sfzName;
    }

    public void setSfzName(String sfzName) {
        this.sfzName = sfzName;
    }

    public String getPhotoData() {
        return photoData;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public String getBusinessSerialNumber() {
        return businessSerialNumber;
    }

    public void setBusinessSerialNumber(String businessSerialNumber) {
        this.businessSerialNumber = businessSerialNumber;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getIdcardAuthData() {
        return idcardAuthData;
    }

    public void setIdcardAuthData(String idcardAuthData) {
        this.idcardAuthData = idcardAuthData;
    }
}
