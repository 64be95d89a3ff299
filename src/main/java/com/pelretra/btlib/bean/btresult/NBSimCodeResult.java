/*
 * Decodes the first 20 bytes of a reply as a SIM number string and parcels that string.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBSimCodeResult implements Parcelable {

    /**
     * sim卡号
     */
    private String simCode;


    /**
     * Null input, or fewer than 20 bytes, leaves simCode null. Bytes past the 20th are dropped.
     */
    public NBSimCodeResult(byte[] values) {
        if (values == null || values.length < 20) {
            return;
        }
        ByteBuf unpooled = Unpooled.buffer();
        unpooled.writeBytes(values);
        ByteBuf b1 = unpooled.readBytes(20);
        // Decoded with the platform default charset through new String, not through
        // BlueDataUtils.getStringFromByte. Any zero bytes among the 20 therefore remain as
        // characters in the string.
        simCode = new String(b1.array());

    }

    public String getSimCode() {
        return simCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.simCode);
    }

    /**
     * Reads the one string written by writeToParcel.
     */
    protected NBSimCodeResult(Parcel in) {
        this.simCode = in.readString();
    }

    public static final Parcelable.Creator<NBSimCodeResult> CREATOR = new Parcelable.Creator<NBSimCodeResult>() {
        @Override
        public NBSimCodeResult createFromParcel(Parcel source) {
            return new NBSimCodeResult(source);
        }

        @Override
        public NBSimCodeResult[] newArray(int size) {
            return new NBSimCodeResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBSimCodeResult{" +
                "simCode='" + simCode + '\'' +
                '}';
    }
}
