/*
 * Plain holder for an int success value, a boolean ispass and a key string, with no logic; unlike
 * the other results here it implements neither Parcelable nor Serializable.
 */
package com.pelretra.dabai.bean.result;

public class ResetWithdrawPwdKeyResult {

    private int success;
    private boolean ispass;
    private String key;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public boolean isIspass() {
        return ispass;
    }

    public void setIspass(boolean ispass) {
        this.ispass = ispass;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
