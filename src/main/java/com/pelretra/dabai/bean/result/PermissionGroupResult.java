/*
 * Holds a permission group both as mapped from JSON and as passed between Android components.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order: four
 * strings, then the two maps through Java serialization, then userTimeResults as a typed list. The
 * transient modifier keeps userTimeResults out of Java serialization and out of Gson's default
 * field mapping, while the Parcel round trip still carries it.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A multi-device permission group, optionally tied to a house. devicelist maps deviceid to
 * devicetype, userlist maps a user's phone to that user's time. userTimeResults is filled locally
 * with user details and is never sent to or read from the server.
 */
public class PermissionGroupResult implements Parcelable {
    private String _id;
    private String groupname;
    private String icon;
    private String houseid;
    private HashMap<String, String> devicelist;
    private HashMap<String, String> userlist;
    /**
     * It is set at declaration, so it is non-null after either constructor. The Parcel constructor
     * depends on this, because readTypedList fills an existing list.
     */
    private transient ArrayList<UserTimeResult> userTimeResults = new ArrayList<>();

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * icon has a setter but no getter, yet it is still written to and read from the Parcel.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public HashMap<String, String> getDevicelist() {
        return devicelist;
    }

    /**
     * The setter keeps the map it is given rather than a copy, so later changes made by the caller
     * show up here. The same holds for setUserlist.
     */
    public void setDevicelist(HashMap<String, String> devicelist) {
        this.devicelist = devicelist;
    }

    public HashMap<String, String> getUserlist() {
        return userlist;
    }

    public void setUserlist(HashMap<String, String> userlist) {
        this.userlist = userlist;
    }

    /**
     * The live list, never null.
     */
    public ArrayList<UserTimeResult> getUserTimeResults() {
        return userTimeResults;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.groupname);
        dest.writeString(this.icon);
        dest.writeString(this.houseid);
        // This works because HashMap and String are Serializable. A null map is written as null
        // and comes back as null.
        dest.writeSerializable(this.devicelist);
        dest.writeSerializable(this.userlist);
        // The read side rebuilds these entries with UserTimeResult.CREATOR, so both sides must
        // agree on the element type.
        dest.writeTypedList(this.userTimeResults);
    }

    public PermissionGroupResult() {
    }

    /**
     * The cast is unchecked because readSerializable returns Serializable. It can fail only if the
     * read order drifts from the write order.
     */
    @SuppressWarnings("unchecked")
    protected PermissionGroupResult(Parcel in) {
        this._id = in.readString();
        this.groupname = in.readString();
        this.icon = in.readString();
        this.houseid = in.readString();
        this.devicelist = (HashMap<String, String>) in.readSerializable();
        this.userlist = (HashMap<String, String>) in.readSerializable();
        // This adds the parceled entries into the list made by the field initializer, so that
        // initializer must stay.
        in.readTypedList(this.userTimeResults, UserTimeResult.CREATOR);
    }

    public static final Creator<PermissionGroupResult> CREATOR = new Creator<PermissionGroupResult>() {
        @Override
        public PermissionGroupResult createFromParcel(Parcel source) {
            return new PermissionGroupResult(source);
        }

        @Override
        public PermissionGroupResult[] newArray(int size) {
            return new PermissionGroupResult[size];
        }
    };
}
