/*
 * Holds a record of integer counters, an openid and two time strings, and passes them through an
 * Android Parcel. writeToParcel and the Parcel constructor walk the seven fields in the same
 * order, and that shared order is the only thing that keeps them in step.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralInfoResult  implements Parcelable {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly without the setters.
     */
    int id;
    int bindintegral;
    int virtualintegral;
    String openid;
    int virtualamount;
    String createAt;
    String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBindintegral() {
        return bindintegral;
    }

    public void setBindintegral(int bindintegral) {
        this.bindintegral = bindintegral;
    }

    public int getVirtualintegral() {
        return virtualintegral;
    }

    public void setVirtualintegral(int virtualintegral) {
        this.virtualintegral = virtualintegral;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getVirtualamount() {
        return virtualamount;
    }

    public void setVirtualamount(int virtualamount) {
        this.virtualamount = virtualamount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings alternate here; the reader below repeats readInt or readString in
        // exactly this sequence.
        dest.writeInt(this.id);
        dest.writeInt(this.bindintegral);
        dest.writeInt(this.virtualintegral);
        dest.writeString(this.openid);
        dest.writeInt(this.virtualamount);
        dest.writeString(this.createAt);
        dest.writeString(this.updatedAt);
    }

    /**
     * Leaves the ints at zero and the strings null.
     */
    public IntegralInfoResult() {
    }

    /**
     * A string written as null reads back as null.
     */
    protected IntegralInfoResult(Parcel in) {
        this.id = in.readInt();
        this.bindintegral = in.readInt();
        this.virtualintegral = in.readInt();
        this.openid = in.readString();
        this.virtualamount = in.readInt();
        this.createAt = in.readString();
        this.updatedAt = in.readString();
    }

    /**
     * Android finds this by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IntegralInfoResult> CREATOR = new Parcelable.Creator<IntegralInfoResult>() {
        @Override
        public IntegralInfoResult createFromParcel(Parcel source) {
            return new IntegralInfoResult(source);
        }

        @Override
        public IntegralInfoResult[] newArray(int size) {
            return new IntegralInfoResult[size];
        }
    };
}
