/*
 * Parses a reply that holds a battery byte, a 20-byte lock id, a card data block of variable
 * length and a trailing status byte. Under the new protocol the block length comes from a two-byte
 * field after the id. Under the old one the block is whatever lies between the id and the last
 * byte.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

/**
 * 锁和身份卡信息
 */

public class NBLockIDCardResult implements Parcelable {
    private int battery;
    private String deviceId;
    private byte[] data;
    private int status; // 操作状态

    private int len; // 数据长度

    public NBLockIDCardResult(byte[] bt, boolean isNewProtocol) {
        // 22 bytes is the floor for either protocol: battery, id, an empty block and status.
        if (bt == null || bt.length < (1 + 20 + 0 + 1)) {
            return;
        }
        // The 24-byte test must come first so bt[21] and bt[22] exist before they are read; with
        // them at 0x00 0x08 the length is 8 and the array needs at least 1 + 20 + 2 + 8 + 1 = 32
        // bytes.
        if (isNewProtocol && (bt.length < (1 + 20 + 2 + 1)
                || bt.length < (1 + 20 + 2 + (((bt[21] & 0xff) << 8) | (bt[22] & 0xff)) + 1))) {
            return;
        }
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(bt);
        this.battery = byteBuf.readUnsignedByte();
        this.deviceId = BlueDataUtils.getStringFromByte(byteBuf.readBytes(20).array());
        if (isNewProtocol) {
            // Unsigned big-endian length; checked above against the bytes that follow.
            len = byteBuf.readUnsignedShort();
            this.data = byteBuf.readBytes(len).array();
        } else {
            // All but the last readable byte become data, e.g. a 30-byte array gives 30 - 21 - 1 =
            // 8 data bytes and takes status from byte 29; len stays 0 on this path.
            int dataLen = byteBuf.readableBytes() - 1;
            this.data = byteBuf.readBytes(dataLen).array();
        }
        // Under the new protocol any bytes after the status are left unread.
        this.status = byteBuf.readUnsignedByte();

    }

    public int getBattery() {
        return battery;
    }

    /**
     * 获取 锁ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取 卡数据
     */
    public byte[] getData() {
        return data;
    }

    /**
     * 获取 操作状态
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "NBLockIDCardResult{" +
                "battery=" + battery +
                ", deviceId='" + deviceId + '\'' +
                ", data=" + Arrays.toString(data) +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.battery);
        dest.writeString(this.deviceId);
        dest.writeByteArray(this.data);
        dest.writeInt(this.status);
        dest.writeInt(this.len);
    }

    protected NBLockIDCardResult(Parcel in) {
        this.battery = in.readInt();
        this.deviceId = in.readString();
        this.data = in.createByteArray();
        this.status = in.readInt();
        this.len = in.readInt();
    }

    public static final Creator<NBLockIDCardResult> CREATOR = new Creator<NBLockIDCardResult>() {
        @Override
        public NBLockIDCardResult createFromParcel(Parcel source) {
            return new NBLockIDCardResult(source);
        }

        @Override
        public NBLockIDCardResult[] newArray(int size) {
            return new NBLockIDCardResult[size];
        }
    };
}
