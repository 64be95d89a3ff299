/*
 * Write-mostly holder: only cardid has a getter, while the nine text fields have setters alone.
 * Code outside can therefore fill every field but can read back only cardid.
 */
package com.pelretra.dabai.bean.result;

/**
 * Card, fingerprint or face data read through the lock. cardid is always set; the text fields
 * are filled only for an identity card.
 */
public class ParsedIDCardResult {
    /**
     * The array is stored and returned by reference and is not copied. Changes made to it after
     * setCardid, or by a caller of getCardid, show up in this object.
     */
    private byte[] cardid;
    private String name;
    private String sex;
    private String ethnic;
    private String birthday;
    private String address;
    private String idNum;
    private String office;
    /**
     * The start and end dates are kept as text, with no parsing or validation here.
     */
    private String startTime;
    private String endTime;

    public byte[] getCardid() {
        return cardid;
    }

    public void setCardid(byte[] cardid) {
        this.cardid = cardid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
