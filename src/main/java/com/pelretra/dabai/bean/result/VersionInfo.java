/*
 * Parcelable release record with getters only, so its values come from mapping or from a Parcel.
 * writeToParcel writes the six strings in declaration order and the Parcel constructor reads them
 * back in that order. CREATOR exposes that constructor to Android.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Latest release of one product. version is a plain integer as text; remark holds the md5 of
 * the file at downloadlink.
 */
public class VersionInfo implements Parcelable {
    private String name;
    /**
     * Parse this before comparing versions. As numbers "12" is newer than "9", but as text "9"
     * sorts after "12".
     */
    private String version;
    private String firmwarename;
    private String description;
    private String downloadlink;
    /**
     * This is the value to match against the md5 computed from the file downloaded at
     * downloadlink.
     */
    private String remark;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getFirmwarename() {
        return firmwarename;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadlink() {
        return downloadlink;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.firmwarename);
        dest.writeString(this.description);
        dest.writeString(this.downloadlink);
        dest.writeString(this.remark);
    }

    /**
     * The Parcel constructor removes Java's implicit no-argument constructor, so this one restores
     * it for mapping.
     */
    public VersionInfo() {
    }

    /**
     * Reads must follow writeToParcel one for one. Swapping two reads would, for example, turn the
     * download link into the description.
     */
    protected VersionInfo(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
        this.firmwarename = in.readString();
        this.description = in.readString();
        this.downloadlink = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
