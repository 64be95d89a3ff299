/*
 * Decodes a lock's upgrade reply into a result code, a battery level and a device id, and moves
 * them through a Parcel. The byte constructor walks a fixed 22-byte layout with a Netty buffer.
 * The Parcel constructor has to read result, battery and deviceId in the order writeToParcel
 * writes them.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockUpgradeResult implements Parcelable {

    /**
     * 升级结果
     */
    private int result;
    /**
     * 电池电量
     */
    private int battery;
    private String deviceId;

    /**
     * Rejects null and anything shorter than 22 bytes by returning early with default fields: 0, 0
     * and null. Trailing bytes are ignored.
     */
    public NBLockUpgradeResult(byte[] values) {
        if (values == null || values.length < 22) {
            return;
        }
        // The buffer starts at 21 bytes and grows when the longer input array is written.
        ByteBuf buf = Unpooled.buffer(1 + 20);
        buf.writeBytes(values);
        // Byte 0 is a signed result (0x81 gives -127). Byte 1 is an unsigned battery (0x81 gives
        // 129). Bytes 2 to 21 become the device id.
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
     * Reads the fields back in writeToParcel's order.
     */
    protected NBLockUpgradeResult(Parcel in) {

        this.result = in.readInt();
        this.battery = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Creator<NBLockUpgradeResult> CREATOR = new Creator<NBLockUpgradeResult>() {
        @Override
        public NBLockUpgradeResult createFromParcel(Parcel source) {
            return new NBLockUpgradeResult(source);
        }

        @Override
        public NBLockUpgradeResult[] newArray(int size) {
            return new NBLockUpgradeResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockUpgradeResult{" +
                "result=" + result +
                ", battery=" + battery +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
