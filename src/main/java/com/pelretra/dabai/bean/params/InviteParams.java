/*
 * Holds the string fields of an invitation request so they can pass between Android components as
 * a Parcelable. Callers fill an instance through the setters. writeToParcel flattens the eight
 * strings in a fixed order, and CREATOR rebuilds a copy through the Parcel constructor, which must
 * read them back in that same order.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteParams implements Parcelable {
    private String pgroup;//群组
    private String mode;//邀请方式
    private String deviceid;//设备唯一标识
    private String inviter;//邀请的person id
    private String invitee;//被邀请的person id
    private String timelimit;//有效时间限制
    /**
     * Stored and parcelled like the other strings, seventh in the parcel order; a null value is
     * allowed and reads back as null.
     */
    private String type;
    private String nblockmode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNblockmode() {
        return nblockmode;
    }

    public void setNblockmode(String nblockmode) {
        this.nblockmode = nblockmode;
    }

    public String getPgroup() {
        return pgroup;
    }

    public void setPgroup(String pgroup) {
        this.pgroup = pgroup;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInvitee() {
        return invitee;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public InviteParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, because the Parcel constructor reads the same
        // eight strings in the same sequence. Adding, removing or reordering a field must be done
        // in both places, or later strings land in the wrong fields.
        dest.writeString(this.pgroup);
        dest.writeString(this.mode);
        dest.writeString(this.deviceid);
        dest.writeString(this.inviter);
        dest.writeString(this.invitee);
        dest.writeString(this.timelimit);
        dest.writeString(this.type);
        dest.writeString(this.nblockmode);
    }

    /**
     * Reached only through CREATOR. Each readString takes the next value written by writeToParcel,
     * and a null written there reads back as null.
     */
    protected InviteParams(Parcel in) {
        this.pgroup = in.readString();
        this.mode = in.readString();
        this.deviceid = in.readString();
        this.inviter = in.readString();
        this.invitee = in.readString();
        this.timelimit = in.readString();
        this.type = in.readString();
        this.nblockmode = in.readString();
    }

    /**
     * Needed by the Parcelable contract; createFromParcel delegates to the Parcel constructor, and
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<InviteParams> CREATOR = new Parcelable.Creator<InviteParams>() {
        @Override
        public InviteParams createFromParcel(Parcel source) {
            return new InviteParams(source);
        }

        @Override
        public InviteParams[] newArray(int size) {
            return new InviteParams[size];
        }
    };
}
