package com.pelretra.dabai.bean.result;

import android.os.Parcel;

import com.pelretra.dabai.bean.params.InviteParams;

/**
 * An invitation as the server stores it: the InviteParams that created it plus its id, its
 * status ("waiting", "agree" or "refuse") and its time in epoch milliseconds as text.
 */
public class InviteRequestResult extends InviteParams {
    /**
     * Named _id to match the JSON key.
     */
    private String _id;
    private String status;
    /**
     * Kept as text. getLongTime turns it into a number.
     */
    private String time;

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * time as a number, or null when the server sent none. Throws NumberFormatException for text
     * that is not an integer.
     */
    public Long getLongTime() {
        return time == null ? null : Long.valueOf(time);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first. InviteRequestResult(Parcel) reads them through
        // super(in) before its own three, so both sides must keep this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this._id);
        dest.writeString(this.status);
        dest.writeString(this.time);
    }

    public InviteRequestResult() {
    }

    protected InviteRequestResult(Parcel in) {
        // Must come first so the Parcel is read in the order writeToParcel wrote it.
        super(in);
        this._id = in.readString();
        this.status = in.readString();
        this.time = in.readString();
    }

    public static final Creator<InviteRequestResult> CREATOR = new Creator<InviteRequestResult>() {
        @Override
        public InviteRequestResult createFromParcel(Parcel source) {
            return new InviteRequestResult(source);
        }

        @Override
        public InviteRequestResult[] newArray(int size) {
            return new InviteRequestResult[size];
        }
    };
}
