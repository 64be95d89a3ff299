/*
 * Decodes a lock's open reply into a result code, a battery level and a device id, and carries
 * them between Android components as a Parcelable. The byte constructor reads the payload in order
 * through a Netty buffer. The Parcel constructor must read back in the same order that
 * writeToParcel writes: result, battery, deviceId. Otherwise a parcelled copy comes back with its
 * fields swapped.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockOpenResult implements Parcelable {

    /**
     * 开门结果
     */
    private int result;
    /**
     * 电池电量
     */
    private int battery;
    private String deviceId;

    /**
     * Null input, or fewer than 22 bytes, leaves result and battery at 0 and deviceId null. Bytes
     * after the 22nd are ignored.
     */
    public NBLockOpenResult(byte[] values) {
        if (values == null || values.length < 22) {
            return;
        }
        // 21 is only the starting capacity; writeBytes grows the buffer to take the whole array.
        ByteBuf buf = Unpooled.buffer(1 + 20);
        buf.writeBytes(values);
        // Byte 0 is read signed, so 0xFF gives result -1. Byte 1 is read unsigned, so 0xFF gives
        // battery 255. Bytes 2 to 21 are the device id.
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
     * Used only by CREATOR and mirrors writeToParcel field for field.
     */
    protected NBLockOpenResult(Parcel in) {

        this.result = in.readInt();
        this.battery = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Parcelable.Creator<NBLockOpenResult> CREATOR = new Parcelable.Creator<NBLockOpenResult>() {
        @Override
        public NBLockOpenResult createFromParcel(Parcel source) {
            return new NBLockOpenResult(source);
        }

        @Override
        public NBLockOpenResult[] newArray(int size) {
            return new NBLockOpenResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockOpenResult{" +
                "result=" + result +
                ", battery=" + battery +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
