/*
 * Plain holder of the text an ID card's OCR yields, plus the paths of both card images. Setters
 * fill it and getters read it, with no checks or conversion. Every field stays null until its
 * setter is called.
 */
package com.pelretra.ocr;

/**
 * Fields read from an ID card by OCRFORPATH: the front gives name to number, the back gives
 * issuing authority and validity period; each side keeps the path of its image.
 */
public class IDCardBean {
    private String name;
    private String sex;
    private String folk;
    private String birthday;
    private String address;
    /**
     * The number is kept as a String, so no digits or leading zeros are lost to numeric
     * conversion.
     */
    private String num;
    private String issue;
    /**
     * The validity period is stored as read, not parsed into dates.
     */
    private String period;
    private String front_imgPath;
    private String back_imgPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFolk() {
        return folk;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getFront_imgPath() {
        return front_imgPath;
    }

    public void setFront_imgPath(String front_imgPath) {
        this.front_imgPath = front_imgPath;
    }

    public String getBack_imgPath() {
        return back_imgPath;
    }

    public void setBack_imgPath(String back_imgPath) {
        this.back_imgPath = back_imgPath;
    }
}
