/*
 * Carries a success string, an ispass flag and three string lists, and passes them through an
 * Android Parcel. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LivingResullt implements Parcelable {
    private  String success;
    private boolean ispass;
    private ArrayList<String> idpositive;
    private ArrayList<String> idnegative;
    private  ArrayList<String> photos;

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public ArrayList<String> getIdpositive() {
        return idpositive;
    }

    public void setIdpositive(ArrayList<String> idpositive) {
        this.idpositive = idpositive;
    }

    public ArrayList<String> getIdnegative() {
        return idnegative;
    }

    public void setIdnegative(ArrayList<String> idnegative) {
        this.idnegative = idnegative;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public boolean isIspass() {
        return ispass;
    }

    public void setIspass(boolean ispass) {
        this.ispass = ispass;
    }

    public LivingResullt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.success);
        // The boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.ispass ? (byte) 1 : (byte) 0);
        // Each list gets a length prefix, and a null list is written as a marker that
        // createStringArrayList turns back into null.
        dest.writeStringList(this.idpositive);
        dest.writeStringList(this.idnegative);
        dest.writeStringList(this.photos);
    }

    /**
     * Reads the lists in the written order: idpositive, idnegative, photos. All three are string
     * lists, so swapping two reads would swap their contents without any error.
     */
    protected LivingResullt(Parcel in) {
        this.success = in.readString();
        this.ispass = in.readByte() != 0;
        this.idpositive = in.createStringArrayList();
        this.idnegative = in.createStringArrayList();
        this.photos = in.createStringArrayList();
    }

    /**
     * Android finds this by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<LivingResullt> CREATOR = new Creator<LivingResullt>() {
        @Override
        public LivingResullt createFromParcel(Parcel source) {
            return new LivingResullt(source);
        }

        @Override
        public LivingResullt[] newArray(int size) {
            return new LivingResullt[size];
        }
    };
}
