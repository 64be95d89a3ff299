/*
 * Parses a lock information reply into a 20-byte device id, a battery byte and, when present, a
 * mode byte, then carries all three through a Parcel. Mode stays at 1 when the reply ends after
 * the battery byte.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockInfoResult implements Parcelable {
    private String deviceId;
    private int battery;
    private int mode = 1;

    public NBLockInfoResult(byte[] bt) {
        // Null or input under 21 bytes leaves deviceId null, battery 0 and mode at its default of
        // 1.
        if (bt == null || bt.length < (20 + 1)) {
            return;
        }
        // The initial capacity of 22 fits id, battery and mode, and the buffer grows if more is
        // written.
        ByteBuf byteBuf = Unpooled.buffer(22);
        byteBuf.writeBytes(bt);

        byte[] deviceIdByte = byteBuf.readBytes(20).array();
        this.deviceId = BlueDataUtils.getStringFromByte(deviceIdByte);
        this.battery = byteBuf.readUnsignedByte();
        // A 21-byte reply has no mode byte, so the read is skipped to keep the default; at 22
        // bytes or more, index 21 is read as 0 to 255 and later bytes are ignored.
        if (bt.length > 21) {
            this.mode = byteBuf.readUnsignedByte();
        }
    }

    /**
     * Mode is in the parcel, so a copy rebuilt from a parcel reports the original mode.
     */
    protected NBLockInfoResult(Parcel in) {
        deviceId = in.readString();
        battery = in.readInt();
        mode = in.readInt();
    }

    public static final Creator<NBLockInfoResult> CREATOR = new Creator<NBLockInfoResult>() {
        @Override
        public NBLockInfoResult createFromParcel(Parcel in) {
            return new NBLockInfoResult(in);
        }

        @Override
        public NBLockInfoResult[] newArray(int size) {
            return new NBLockInfoResult[size];
        }
    };

    /**
     * 获取 mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取 deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取电量
     */
    public int getBattery() {
        return battery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(battery);
        dest.writeInt(mode);
    }

    @Override
    public String toString() {
        return "NBLockInfoResult{" +
                "deviceId='" + deviceId + '\'' +
                ", battery=" + battery +
                ", mode=" + mode +
                '}';
    }
}
