/*
 * Decodes a lock's registration reply into a result code, a battery level and a device id, and
 * passes them through a Parcel. The byte constructor reads a fixed 22-byte layout through a Netty
 * buffer. The Parcel constructor and writeToParcel must agree on the order result, battery,
 * deviceId.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockRegistResult implements Parcelable {

    /**
     * 注册结果
     */
    private int result;
    /**
     * 电池电量
     */
    private int battery;
    private String deviceId;

    /**
     * Requires 22 bytes. When the input is shorter or null, the object keeps result 0, battery 0
     * and deviceId null, and callers cannot tell this apart from a real reply. Extra bytes are
     * ignored.
     */
    public NBLockRegistResult(byte[] values) {
        if (values == null || values.length < 22) {
            return;
        }
        // The capacity of 21 is only a starting size; the buffer grows when writeBytes adds the
        // full array.
        ByteBuf buf = Unpooled.buffer(1 + 20);
        buf.writeBytes(values);
        // Byte 0 is read signed (0x80 gives -128) and byte 1 unsigned (0x80 gives 128). The 20
        // bytes after them are turned into the id by BlueDataUtils.getStringFromByte.
        result = buf.readByte();
        battery = buf.readUnsignedByte();
        byte[] idff = buf.readBytes(20).array();
        deviceId = BlueDataUtils.getStringFromByte(idff);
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
    }

    /**
     * Reads in writeToParcel's order; CREATOR is its only caller here.
     */
    protected NBLockRegistResult(Parcel in) {

        this.result = in.readInt();
        this.battery = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Parcelable.Creator<NBLockRegistResult> CREATOR = new Parcelable.Creator<NBLockRegistResult>() {
        @Override
        public NBLockRegistResult createFromParcel(Parcel source) {
            return new NBLockRegistResult(source);
        }

        @Override
        public NBLockRegistResult[] newArray(int size) {
            return new NBLockRegistResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockRegistResult{" +
                "result=" + result +
                ", battery=" + battery +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
