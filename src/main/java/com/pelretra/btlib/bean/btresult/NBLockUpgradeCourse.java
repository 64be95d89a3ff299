/*
 * Decodes a lock's upgrade-progress reply into a result code, a battery level and a device id, and
 * parcels them. The byte constructor reads the payload in order from a Netty buffer. writeToParcel
 * and the Parcel constructor use the same order, result, battery, deviceId, which any added field
 * must also follow.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockUpgradeCourse implements Parcelable {

    /**
     * 结果
     */
    private int result;
    /**
     * 电池电量
     */
    private int battery;
    private String deviceId;

    /**
     * Null input, or under 22 bytes, gives an object with result 0, battery 0 and deviceId null.
     * Bytes beyond 22 are not read.
     */
    public NBLockUpgradeCourse(byte[] values) {
        if (values == null || values.length < 22) {
            return;
        }
        // Capacity 21 is an initial size only; writeBytes expands the buffer to hold every input
        // byte.
        ByteBuf buf = Unpooled.buffer(1 + 20);
        buf.writeBytes(values);
        // The result byte is signed and the battery byte unsigned, so 0xFE 0xFE decodes as result
        // -2 and battery 254. The next 20 bytes are the id.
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
     * Matches writeToParcel's order; CREATOR builds instances through it.
     */
    protected NBLockUpgradeCourse(Parcel in) {

        this.result = in.readInt();
        this.battery = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Creator<NBLockUpgradeCourse> CREATOR = new Creator<NBLockUpgradeCourse>() {
        @Override
        public NBLockUpgradeCourse createFromParcel(Parcel source) {
            return new NBLockUpgradeCourse(source);
        }

        @Override
        public NBLockUpgradeCourse[] newArray(int size) {
            return new NBLockUpgradeCourse[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockUpgradeCourse{" +
                "result=" + result +
                ", battery=" + battery +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
