/*
 * Decodes the first byte of a configuration reply as a signed result code and parcels it as a
 * single int.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockWFConfigResult implements Parcelable {

    /**
     * 配置结果
     */
    private int result;

    /**
     * Only null is rejected. An empty array makes readByte throw Netty's
     * IndexOutOfBoundsException, and bytes after the first are ignored.
     */
    public NBLockWFConfigResult(byte[] values) {
        if (values == null) {
            return;
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(values);
        // Read signed, so 0xFF gives -1 and 0x7F gives 127.
        result = buf.readByte();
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
    }

    /**
     * Reads the single int that writeToParcel writes.
     */
    protected NBLockWFConfigResult(Parcel in) {

        this.result = in.readInt();
    }

    public static final Creator<NBLockWFConfigResult> CREATOR = new Creator<NBLockWFConfigResult>() {
        @Override
        public NBLockWFConfigResult createFromParcel(Parcel source) {
            return new NBLockWFConfigResult(source);
        }

        @Override
        public NBLockWFConfigResult[] newArray(int size) {
            return new NBLockWFConfigResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockWFConfigResult{" +
                "result=" + result +
                '}';
    }
}
