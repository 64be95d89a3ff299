/*
 * Splits a 17-byte payload into a phone string and a password rendered as hex text, and sends both
 * through a Parcel.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CBRecover implements Parcelable {
    //用户手机号	Phone	11字节     用户密码	Password	6字节


    private String userPhone;

    private String userPassword;


    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }


    public CBRecover(byte[] data) {
        // 17 is 11 phone bytes plus 6 password bytes. A shorter payload leaves both fields null.
        // Extra trailing bytes are copied into the buffer but ignored.
        if (data.length < 17) return;
        ByteBuf byteBuf = Unpooled.buffer(17);

        byteBuf.writeBytes(data);


        // The phone is decoded with the platform default charset; the password bytes become hex
        // text.
        this.userPhone = new String(byteBuf.readBytes(11).array());
        this.userPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order must match the constructor below.
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassword);
    }

    protected CBRecover(Parcel in) {
        this.userPhone = in.readString();
        this.userPassword = in.readString();
    }

    public static final Creator<CBRecover> CREATOR = new Creator<CBRecover>() {
        @Override
        public CBRecover createFromParcel(Parcel source) {
            return new CBRecover(source);
        }

        @Override
        public CBRecover[] newArray(int size) {
            return new CBRecover[size];
        }
    };
}
