/*
 * Holds one account record as a Parcelable: an int id, a phone, an int ppwd, a second phone, two
 * account strings and created and updated times kept as plain strings. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

public class WithDrawalInfoResult implements Parcelable {
  int id;
  String phone;
  /**
   * Stored and parceled as an int, not as text, so it is written with writeInt between the two
   * phone strings.
   */
  int ppwd;
  String rphone;
  String aliaccount;
  String wxaccount;
  /**
   * Timestamps stay as strings. Nothing here parses or checks their format.
   */
  String createAt;
  String updatedAt;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public int getPpwd() {
    return ppwd;
  }

  public void setPpwd(int ppwd) {
    this.ppwd = ppwd;
  }

  public String getRphone() {
    return rphone;
  }

  public void setRphone(String rphone) {
    this.rphone = rphone;
  }

  public String getAliaccount() {
    return aliaccount;
  }

  public void setAliaccount(String aliaccount) {
    this.aliaccount = aliaccount;
  }

  public String getWxaccount() {
    return wxaccount;
  }

  public void setWxaccount(String wxaccount) {
    this.wxaccount = wxaccount;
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

  public static final Creator<WithDrawalInfoResult> CREATOR = new Creator<WithDrawalInfoResult>() {
    @Override
    public WithDrawalInfoResult createFromParcel(Parcel source) {
      return new WithDrawalInfoResult(source);
    }

    @Override
    public WithDrawalInfoResult[] newArray(int size) {
      return new WithDrawalInfoResult[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The sequence is int, string, int, then five strings. The protected constructor reads the
    // same sequence, so a new field has to be added at the same point on both sides.
    dest.writeInt(this.id);
    dest.writeString(this.phone);
    dest.writeInt(this.ppwd);
    dest.writeString(this.rphone);
    dest.writeString(this.aliaccount);
    dest.writeString(this.wxaccount);
    dest.writeString(this.createAt);
    dest.writeString(this.updatedAt);
  }

  public WithDrawalInfoResult() {
  }

  /**
   * Each read takes the next value from the stream, so the value types must line up with
   * writeToParcel. If they do not, later values are read from the wrong positions.
   */
  protected WithDrawalInfoResult(Parcel in) {
    this.id = in.readInt();
    this.phone = in.readString();
    this.ppwd = in.readInt();
    this.rphone = in.readString();
    this.aliaccount = in.readString();
    this.wxaccount = in.readString();
    this.createAt = in.readString();
    this.updatedAt = in.readString();
  }
}
