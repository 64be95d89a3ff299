/*
 * Splits a fixed 28-byte unlock payload into a phone string, two passwords rendered as hex text
 * and an unlock-type number. It sends those four values through a Parcel.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CBOpenDoor implements Parcelable {
    //用户手机号	Phone	11字节
    private String userPhone;
    //用户密码	Password	6字节
    private String userPassword;
    //开锁密码	Password	10字节
    private String openPassword;
    //开锁方式	1	1	0x00：手机蓝牙开锁0x01：临时密码开锁 0x02：授权密码开锁0x03：智能卡开锁
    private int openType;

    public int getOpenType() {
        return openType;
    }

    public String getOpenPassword() {
        return openPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public CBOpenDoor(byte[] data) {
        // 28 is 11 + 6 + 10 + 1. A shorter payload leaves the strings null and openType 0. Bytes
        // past the 28th are copied into the buffer but never read.
        if (data.length < 28) return;
        ByteBuf byteBuf = Unpooled.buffer(28);
        byteBuf.writeBytes(data);
        // The phone bytes are decoded with the platform default charset; the passwords are turned
        // into hex text rather than decoded.
        this.userPhone = new String(byteBuf.readBytes(11).array());
        this.userPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
        this.openPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(10).array());
        // Masking with 0xFF keeps the type byte unsigned, in the range 0 to 255.
        this.openType = byteBuf.readByte() & 0xFF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order here must equal the read order in the Parcel constructor.
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassword);
        dest.writeString(this.openPassword);
        dest.writeInt(this.openType);
    }

    protected CBOpenDoor(Parcel in) {
        this.userPhone = in.readString();
        this.userPassword = in.readString();
        this.openPassword = in.readString();
        this.openType = in.readInt();
    }

    public static final Creator<CBOpenDoor> CREATOR = new Creator<CBOpenDoor>() {
        @Override
        public CBOpenDoor createFromParcel(Parcel source) {
            return new CBOpenDoor(source);
        }

        @Override
        public CBOpenDoor[] newArray(int size) {
            return new CBOpenDoor[size];
        }
    };
}
