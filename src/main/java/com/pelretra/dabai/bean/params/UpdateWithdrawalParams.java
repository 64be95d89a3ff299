/*
 * Carries four withdrawal-setting strings through a Parcel. writeToParcel and the Parcel
 * constructor handle them in the same order: ppwd, oldpwd, aliaccount, then wxaccount.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 修改提现设置参数
 * ppwd:提现密码
 * oldpwd:旧提现密码
 * aliaccount:支付宝账号
 * wxaccount:微信账号
 */

public class UpdateWithdrawalParams implements Parcelable {


    /**
     * These fields have no access modifier, so classes in this package can set them directly as
     * well as through the setters.
     */
    String ppwd;
    String oldpwd;
    String aliaccount;
    String wxaccount;

    public String getPpwd() {
        return ppwd;
    }

    public void setPpwd(String ppwd) {
        this.ppwd = ppwd;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getAliaccount() {
        return aliaccount;
    }

    public void setAliaccount(String aliaccount) {
        this.aliaccount = aliaccount;
    }

    public String getWxaccount() {
        return wxaccount;
    }

    public void setWxaccount(String wxaccount) {
        this.wxaccount = wxaccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The write order must match the Parcel constructor's read order, and null
     * strings are carried through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ppwd);
        dest.writeString(this.oldpwd);
        dest.writeString(this.aliaccount);
        dest.writeString(this.wxaccount);
    }

    public UpdateWithdrawalParams() {
    }

    /**
     * Reads in the same order as writeToParcel. Swapping the first two reads would turn the new
     * password into oldpwd.
     */
    protected UpdateWithdrawalParams(Parcel in) {
        this.ppwd = in.readString();
        this.oldpwd = in.readString();
        this.aliaccount = in.readString();
        this.wxaccount = in.readString();
    }

    /**
     * Android calls this to rebuild the params from a Parcel. newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<UpdateWithdrawalParams> CREATOR = new Parcelable.Creator<UpdateWithdrawalParams>() {
        @Override
        public UpdateWithdrawalParams createFromParcel(Parcel source) {
            return new UpdateWithdrawalParams(source);
        }

        @Override
        public UpdateWithdrawalParams[] newArray(int size) {
            return new UpdateWithdrawalParams[size];
        }
    };
}
