/*
 * Five string fields filled by setters. With no getters, nothing in this class reads them back,
 * and a field never set stays null.
 */
package com.pelretra.dabai.bean.params;

/**
 * Body of the feedback report call.
 */
public class FeedbackParams {
    private String detail;
    private String ccode;
    private String password;
    private String phonenumber;
    private String type;

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
