/*
 * Wraps a list of strings called hashlist so it can pass through a Parcel, written and read back
 * in the same single step.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImageListResult implements Parcelable {
    public ArrayList<String> getHashlist() {
        return hashlist;
    }

    public void setHashlist(ArrayList<String> hashlist) {
        this.hashlist = hashlist;
    }
    private ArrayList<String> hashlist;
    /**
     * Leaves hashlist null until setHashlist is called.
     */
    public ImageListResult() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and createStringArrayList reads it back as null.
        dest.writeStringList(this.hashlist);
    }

    protected ImageListResult(Parcel in) {
        this.hashlist = in.createStringArrayList();
    }

    public static final Creator<ImageListResult> CREATOR = new Creator<ImageListResult>() {
        @Override
        public ImageListResult createFromParcel(Parcel source) {
            return new ImageListResult(source);
        }

        @Override
        public ImageListResult[] newArray(int size) {
            return new ImageListResult[size];
        }
    };
}
