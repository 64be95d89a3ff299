/*
 * Parcelable holder for a title and content pair with no setters, so its values come either from
 * JSON mapping or from a Parcel. writeToParcel writes title then content, and the Parcel
 * constructor reads them in that same order. CREATOR exposes that constructor to Android.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One help topic of the NB lock, read from the raw lock_help JSON.
 */
public class NBLockHelpResult implements Parcelable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one restores it for callers and mappers that create empty instances.
     */
    public NBLockHelpResult() {
    }

    protected NBLockHelpResult(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<NBLockHelpResult> CREATOR = new Creator<NBLockHelpResult>() {
        @Override
        public NBLockHelpResult createFromParcel(Parcel source) {
            return new NBLockHelpResult(source);
        }

        @Override
        public NBLockHelpResult[] newArray(int size) {
            return new NBLockHelpResult[size];
        }
    };
}
