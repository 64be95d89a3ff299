/*
 * Holds identity-document data such as name, gender, address, issuing authority and image strings,
 * and passes it between Android components as a Parcelable. Setters and getters expose each field.
 * writeToParcel writes eleven strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads the same eleven back in that order.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LivingParams implements Parcelable {
    private String imagepackage;
    private String name;
    private String cid;
    private String idpositive;
    private String idnegative;
    private String gender;
    private String address;
    /**
     * Stored as a plain string, and nothing here parses it into a date or checks its format.
     */
    private String validityperiod;
    private String issuingauthority;
    private String nation;
    private String imageContent;
    private ArrayList<String> imagepackages;

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public ArrayList<String> getImagepackages() {
        return imagepackages;
    }

    public void setImagepackages(ArrayList<String> imagepackages) {
        this.imagepackages = imagepackages;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValidityperiod() {
        return validityperiod;
    }

    public void setValidityperiod(String validityperiod) {
        this.validityperiod = validityperiod;
    }

    public String getIssuingauthority() {
        return issuingauthority;
    }

    public void setIssuingauthority(String issuingauthority) {
        this.issuingauthority = issuingauthority;
    }

    /**
     * Leaves every field null for the caller to fill through setters before parcelling.
     */
    public LivingParams() {
    }

    public String getImagepackage() {
        return imagepackage;
    }

    public void setImagepackage(String imagepackage) {
        this.imagepackage = imagepackage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIdpositive() {
        return idpositive;
    }

    public void setIdpositive(String idpositive) {
        this.idpositive = idpositive;
    }

    public String getIdnegative() {
        return idnegative;
    }

    public void setIdnegative(String idnegative) {
        this.idnegative = idnegative;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence written here is the one the Parcel constructor reads, and it ends with
        // imageContent and then nation. That order differs from the field declarations, so follow
        // this method rather than the class layout when adding a field.
        dest.writeString(this.imagepackage);
        dest.writeString(this.name);
        dest.writeString(this.cid);
        dest.writeString(this.idpositive);
        dest.writeString(this.idnegative);
        dest.writeString(this.gender);
        dest.writeString(this.address);
        dest.writeString(this.validityperiod);
        dest.writeString(this.issuingauthority);
        dest.writeString(this.imageContent);
        dest.writeString(this.nation);
    }

    /**
     * Each readString takes the next string in the parcel, and a field written as null reads back
     * as null.
     */
    protected LivingParams(Parcel in) {
        this.imagepackage = in.readString();
        this.name = in.readString();
        this.cid = in.readString();
        this.idpositive = in.readString();
        this.idnegative = in.readString();
        this.gender = in.readString();
        this.address = in.readString();
        this.validityperiod = in.readString();
        this.issuingauthority = in.readString();
        this.imageContent = in.readString();
        this.nation = in.readString();
    }

    /**
     * The framework hook for unparcelling; newArray returns an array of the requested size with
     * null entries.
     */
    public static final Parcelable.Creator<LivingParams> CREATOR = new Parcelable.Creator<LivingParams>() {
        @Override
        public LivingParams createFromParcel(Parcel source) {
            return new LivingParams(source);
        }

        @Override
        public LivingParams[] newArray(int size) {
            return new LivingParams[size];
        }
    };
}
