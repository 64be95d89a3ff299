/*
 * Decodes a lock's reply to a password setting into a result code, a battery level, a device id
 * and an optional signal byte, and parcels all four. The byte constructor reads the payload in
 * order from a Netty buffer. writeToParcel and the Parcel constructor share the order result,
 * battery, deviceId, signal, and must stay aligned.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockPasswordResult implements Parcelable {

    /**
     * 设置密码结果
     */
    private int result;
    /**
     * 电池电量
     */
    private int battery;
    private String deviceId;

    /**
     * Has no getter; it is visible only through toString and the parcel.
     */
    private int signal;

    /**
     * Null input, or fewer than 22 bytes, leaves every field at its default. The layout is a
     * signed result byte, an unsigned battery byte, 20 id bytes, then an optional signal byte.
     */
    public NBLockPasswordResult(byte[] values) {
        if (values == null || values.length < 22) {
            return;
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(values);
        // 0xFF here gives -1 for result, but 255 for battery on the next line.
        result = buf.readByte();
        battery = buf.readUnsignedByte();
        byte[] idff = buf.readBytes(20).array();
        deviceId = BlueDataUtils.getStringFromByte(idff);
        // Only a 23rd byte, if present, becomes the signal and is read signed. With exactly 22
        // bytes, signal stays 0, and anything after the 23rd byte is ignored.
        if(buf.readable()){
            signal = buf.readByte();
        }


    }

    public int getResult() {
        return result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getBattery() {
        return battery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.result);
        dest.writeInt(this.battery);
        dest.writeString(this.deviceId);
        dest.writeInt(this.signal);
    }

    protected NBLockPasswordResult(Parcel in) {

        this.result = in.readInt();
        this.battery = in.readInt();
        this.deviceId = in.readString();
        this.signal = in.readInt();
    }

    public static final Parcelable.Creator<NBLockPasswordResult> CREATOR = new Parcelable.Creator<NBLockPasswordResult>() {
        @Override
        public NBLockPasswordResult createFromParcel(Parcel source) {
            return new NBLockPasswordResult(source);
        }

        @Override
        public NBLockPasswordResult[] newArray(int size) {
            return new NBLockPasswordResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockPasswordResult{" +
                "result=" + result +
                ", battery=" + battery +
                ", deviceId='" + deviceId + '\'' +
                ", signal=" + signal +
                '}';
    }
}
