/*
 * Holds one user's display and status details as a Parcelable, including avatar, gender, remark,
 * nickname, phone, a time string, a check flag, an int status and an attached InstructResult.
 * writeToParcel and the Parcel constructor use a fixed order that differs from the declaration
 * order. isRegist is not part of that stream.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

public class UserTimeResult implements Parcelable {
   private String  avatar; //用户头像
   private String  gender;//用户性别
   private String  remake;//备注
   private String  nickname;//昵称
   private  String  userPhone;//用户手机号
   private  String  time;
   /**
    * Sent as one byte, 1 for true and 0 for false, and read back as true for any non-zero byte.
    */
   private boolean  check;
   private  int status;
    private InstructResult instructResult;//指令处理结果
    /**
     * Not parceled. A copy rebuilt from a parcel takes this initializer's true, whatever the
     * sender held.
     */
    private boolean  isRegist=true;
    public UserTimeResult(){}

    /**
     * The reads must match writeToParcel exactly: userPhone and time come before nickname.
     * Swapping two strings would swap those values silently with no error.
     */
    protected UserTimeResult(Parcel in) {
        avatar = in.readString();
        gender = in.readString();
        remake = in.readString();
        userPhone = in.readString();
        time = in.readString();
        nickname = in.readString();
        check = in.readByte() != 0;
        status = in.readInt();
        // Read last, in line with the final writeParcelable call. The InstructResult class loader
        // resolves the stored class name.
        instructResult = in.readParcelable(InstructResult.class.getClassLoader());
    }
    public boolean isRegist() {
        return isRegist;
    }

    public void setRegist(boolean regist) {
        isRegist = regist;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public InstructResult getInstructResult() {
        return instructResult;
    }

    public void setInstructResult(InstructResult instructResult) {
        this.instructResult = instructResult;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(remake);
        dest.writeString(userPhone);
        dest.writeString(time);
        dest.writeString(nickname);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeInt(status);
        dest.writeParcelable(instructResult, flags);
    }

    public static final Creator<UserTimeResult> CREATOR = new Creator<UserTimeResult>() {
        @Override
        public UserTimeResult createFromParcel(Parcel in) {
            return new UserTimeResult(in);
        }

        @Override
        public UserTimeResult[] newArray(int size) {
            return new UserTimeResult[size];
        }
    };
}
