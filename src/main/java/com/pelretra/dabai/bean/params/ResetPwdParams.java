/*
 * Carries the two reset values in a Parcel, writing and reading veridcard first and ppwd second.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 重置密码参数
 */

public class ResetPwdParams implements Parcelable {


    /**
     * 身份证号
     */
    private String veridcard;
    /**
     * 新密码
     */

    private String ppwd;

    public String getVeridcard() {
        return veridcard;
    }

    public void setVeridcard(String veridcard) {
        this.veridcard = veridcard;
    }

    public String getPpwd() {
        return ppwd;
    }

    public void setPpwd(String ppwd) {
        this.ppwd = ppwd;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping these two lines would deliver the
        // new password as veridcard.
        dest.writeString(this.veridcard);
        dest.writeString(this.ppwd);
    }

    public ResetPwdParams() {
    }

    protected ResetPwdParams(Parcel in) {
        this.veridcard = in.readString();
        this.ppwd = in.readString();
    }

    /**
     * Rebuilds the object through the Parcel constructor. newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ResetPwdParams> CREATOR = new Parcelable.Creator<ResetPwdParams>() {
        @Override
        public ResetPwdParams createFromParcel(Parcel source) {
            return new ResetPwdParams(source);
        }

        @Override
        public ResetPwdParams[] newArray(int size) {
            return new ResetPwdParams[size];
        }
    };
}
