/*
 * Decodes a lock's recover reply and parcels it as result, then deviceId. In this reply the device
 * id comes before the result byte.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockRecoverResult implements Parcelable {

    /**
     * 返回结果
     */
    private int result;


    private String deviceId;

    /**
     * Needs at least 21 bytes: bytes 0 to 19 are the id and byte 20 is the result. Null or shorter
     * input leaves result 0 and deviceId null.
     */
    public NBLockRecoverResult(byte[] values) {
        if (values == null || values.length < 21) {
            return;
        }
        ByteBuf unpooled = Unpooled.buffer(20 + 1);
        unpooled.writeBytes(values);
        byte[] idff = unpooled.readBytes(20).array();
        deviceId = BlueDataUtils.getStringFromByte(idff);
        // The result is read unsigned here, unlike the signed result of the other lock replies, so
        // 0xFF gives 255 rather than -1.
        result = unpooled.readUnsignedByte();

    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.result);
        dest.writeString(this.deviceId);
    }

    /**
     * Reads result and then deviceId, matching writeToParcel. Changing one order without the other
     * mixes up the two fields.
     */
    protected NBLockRecoverResult(Parcel in) {
        this.result = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Parcelable.Creator<NBLockRecoverResult> CREATOR = new Parcelable.Creator<NBLockRecoverResult>() {
        @Override
        public NBLockRecoverResult createFromParcel(Parcel source) {
            return new NBLockRecoverResult(source);
        }

        @Override
        public NBLockRecoverResult[] newArray(int size) {
            return new NBLockRecoverResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockRecoverResult{" +
                "result=" + result +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
