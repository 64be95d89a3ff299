/*
 * Holds account data with an int, three strings and three lists of untyped objects, and makes it
 * Parcelable. writeToParcel writes these in field order, and the protected constructor reads them
 * back in the same order.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RegistResult implements Parcelable {

    private int __v;
    private String password;
    private String phonenumber;
    private String _id;
    /**
     * The element type is Object, so whatever is stored here must be a type Parcel.writeValue can
     * handle, or writeToParcel throws at runtime.
     */
    private List<Object> friendrequests;
    private List<Object> locks;
    private List<Object> friends;

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Returns the stored reference under a wildcard type, so callers cannot add elements through
     * it without a cast.
     */
    public List<?> getFriendrequests() {
        return friendrequests;
    }

    public void setFriendrequests(List<Object> friendrequests) {
        this.friendrequests = friendrequests;
    }

    public void setLocks(List<Object> locks) {
        this.locks = locks;
    }

    public void setFriends(List<Object> friends) {
        this.friends = friends;
    }


    public RegistResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. Keep it in step with RegistResult(Parcel); values carry
        // no tags.
        dest.writeInt(this.__v);
        dest.writeString(this.password);
        dest.writeString(this.phonenumber);
        dest.writeString(this._id);
        dest.writeList(this.friendrequests);
        dest.writeList(this.locks);
        dest.writeList(this.friends);
    }

    protected RegistResult(Parcel in) {
        this.__v = in.readInt();
        this.password = in.readString();
        this.phonenumber = in.readString();
        this._id = in.readString();
        // Each list is recreated empty before readList fills it, so a list that was null when
        // written comes back empty, not null.
        this.friendrequests = new ArrayList<Object>();
        in.readList(this.friendrequests, Object.class.getClassLoader());
        this.locks = new ArrayList<Object>();
        in.readList(this.locks, Object.class.getClassLoader());
        this.friends = new ArrayList<Object>();
        in.readList(this.friends, Object.class.getClassLoader());
    }

    public static final Creator<RegistResult> CREATOR = new Creator<RegistResult>() {
        @Override
        public RegistResult createFromParcel(Parcel source) {
            return new RegistResult(source);
        }

        @Override
        public RegistResult[] newArray(int size) {
            return new RegistResult[size];
        }
    };
}
