package com.pelretra.dabai.bean.params;

/**
 * Body of the password reset call: the phone number, the new (already hashed) password and the
 * SMS code as token.
 */
public class ForgetParams {
    private String phonenumber;
    /**
     * Stored as given; no hashing happens in this class.
     */
    private String newpassword;
    private String token;

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
