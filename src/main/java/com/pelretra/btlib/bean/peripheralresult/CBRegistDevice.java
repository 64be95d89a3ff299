/*
 * Splits a fixed 53-byte registration payload into a device ID, a phone string, two 6-byte
 * passwords and a 10-byte key. It sends those five strings through a Parcel in its own fixed
 * order.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CBRegistDevice implements Parcelable {
    //设备ID	String	20字节	每一个字节使用ASCLL编码
    private String deviceID;
    //用户手机号	Phone	11字节	使用ASCLL编码
    private String userPhone;
    //新密码	Password	6字节
    private String newPassword;
    //旧密码（旧密码全0：用户不存在）	Password	6字节
    private String oldPassoword;
    //密钥	Key	10字节
    private String key;


    public String getDeviceID() {
        return deviceID;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassoword() {
        return oldPassoword;
    }

    public String getKey() {
        return key;
    }

    public CBRegistDevice(byte[] data) {
        // 53 is 20 + 11 + 6 + 6 + 10. With fewer bytes, all fields stay null. Bytes past the 53rd
        // are ignored.
        if (data.length < 53) return;
        ByteBuf byteBuf = Unpooled.buffer(53);

        byteBuf.writeBytes(data);

        // The device ID goes through BlueDataUtils.getStringFromByte, while the phone uses new
        // String with the platform default charset.
        this.deviceID = BlueDataUtils.getStringFromByte(byteBuf.readBytes(20).array());
        this.userPhone = new String(byteBuf.readBytes(11).array());
        // The first 6-byte password block is stored as oldPassoword and the second as newPassword.
        // Keep this order if the wire layout is edited.
        this.oldPassoword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
        this.newPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
        this.key = BlueDataUtils.bytesToHexString(byteBuf.readBytes(10).array());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel writes newPassword before oldPassoword, which is a different order from the
        // wire. The Parcel constructor reads them back in this same order.
        dest.writeString(this.deviceID);
        dest.writeString(this.userPhone);
        dest.writeString(this.newPassword);
        dest.writeString(this.oldPassoword);
        dest.writeString(this.key);
    }

    /**
     * Leaves every field null.
     */
    public CBRegistDevice() {
    }

    protected CBRegistDevice(Parcel in) {
        this.deviceID = in.readString();
        this.userPhone = in.readString();
        this.newPassword = in.readString();
        this.oldPassoword = in.readString();
        this.key = in.readString();
    }

    public static final Creator<CBRegistDevice> CREATOR = new Creator<CBRegistDevice>() {
        @Override
        public CBRegistDevice createFromParcel(Parcel source) {
            return new CBRegistDevice(source);
        }

        @Override
        public CBRegistDevice[] newArray(int size) {
            return new CBRegistDevice[size];
        }
    };
}
