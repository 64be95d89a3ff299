/*
 * Decodes a lock's reply to an IP setting into a result code, a battery level and a device id. It
 * also holds an ip string that the payload never fills; only setIp assigns it. All four values
 * cross the parcel in the order result, battery, deviceId, ip.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockSettingIPResult implements Parcelable {

    /**
     * 设置IP结果
     */
    private int result;
    /**
     * 电池电量
     */
    private int battery;

    /**
     * Stays null after byte decoding until setIp is called, so toString then prints ip=null.
     */
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    private String deviceId;

    public NBLockSettingIPResult(byte[] values) {
        // Null input, or fewer than 22 bytes, leaves result and battery 0 and deviceId null. Bytes
        // past the 22nd are ignored.
        if (values == null || values.length < 22) {
            return;
        }
        ByteBuf buf = Unpooled.buffer(1 + 20);
        buf.writeBytes(values);
        // Byte 0 is signed (0xFF gives -1) and byte 1 is unsigned (0xFF gives 255). Bytes 2 to 21
        // form the device id.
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
        dest.writeString(this.ip);
    }

    /**
     * ip is read last because writeToParcel writes it after deviceId. Moving either read shifts
     * the strings into the wrong fields.
     */
    protected NBLockSettingIPResult(Parcel in) {

        this.result = in.readInt();
        this.battery = in.readInt();
        this.deviceId = in.readString();
        this.ip = in.readString();
    }

    public static final Creator<NBLockSettingIPResult> CREATOR = new Creator<NBLockSettingIPResult>() {
        @Override
        public NBLockSettingIPResult createFromParcel(Parcel source) {
            return new NBLockSettingIPResult(source);
        }

        @Override
        public NBLockSettingIPResult[] newArray(int size) {
            return new NBLockSettingIPResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockSettingIPResult{" +
                "result=" + result +
                ", battery=" + battery +
                ", ip=" + ip +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
