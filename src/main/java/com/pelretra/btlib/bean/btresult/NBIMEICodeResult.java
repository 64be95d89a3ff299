/*
 * Wraps an identifier taken from the first 20 bytes of a reply, turned into a string by
 * BlueDataUtils.getStringFromByte, and carries it through a Parcel as its only field.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 设备ID号
 */

public class NBIMEICodeResult implements Parcelable {

    private String imeiCode;

    public NBIMEICodeResult(byte[] bt) {
        // A null array or one under 20 bytes leaves imeiCode null; bytes after the first 20 are
        // ignored.
        if (bt == null || bt.length < 20) {
            return;
        }
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(bt);
        byte[] deviceIdByte = byteBuf.readBytes(20).array();

        this.imeiCode = BlueDataUtils.getStringFromByte(deviceIdByte);

    }

    public String getImeiCode() {
        return imeiCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imeiCode);
    }

    /**
     * Reads back the single string writeToParcel writes, so a null imeiCode comes back as null.
     */
    protected NBIMEICodeResult(Parcel in) {
        imeiCode = in.readString();
    }

    public static final Creator<NBIMEICodeResult> CREATOR = new Creator<NBIMEICodeResult>() {
        @Override
        public NBIMEICodeResult createFromParcel(Parcel in) {
            return new NBIMEICodeResult(in);
        }

        @Override
        public NBIMEICodeResult[] newArray(int size) {
            return new NBIMEICodeResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBIMEICodeResult{" +
                "imeiCode='" + imeiCode + '\'' +
                '}';
    }
}
