/*
 * Holds five String fields with getter and setter pairs and no other logic. It has no Parcelable
 * support, and every field starts as null. isPic is kept as text rather than a boolean, so any
 * test of it has to compare strings.
 */
package com.pelretra.dabai.bean.result;

public class CodeApplyBean {

    private String bizSerialNum;
    private String checkData;
    /**
     * Stored as a String, so a check such as "true" versus "1" depends on the exact text that was
     * set.
     */
    private String isPic;
    private String applyData;
    private String version;

    public String getBizSerialNum() {
        return bizSerialNum;
    }

    public void setBizSerialNum(String bizSerialNum) {
        this.bizSerialNum = bizSerialNum;
    }

    public String getCheckData() {
        return checkData;
    }

    public void setCheckData(String checkData) {
        this.checkData = checkData;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public String getApplyData() {
        return applyData;
    }

    public void setApplyData(String applyData) {
        this.applyData = applyData;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
