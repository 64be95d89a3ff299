/*
 * Parses a two-byte reply into a battery value and a state value, each an unsigned byte from 0 to
 * 255, and carries both through a Parcel as ints.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLocalSyncPwdStateResult implements Parcelable {
    private int battery;
    private int state;


    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public NBLocalSyncPwdStateResult(byte[] bt) {
        // Null or one-byte input leaves both fields 0; a longer array is copied in full but only
        // its first two bytes are read.
        if (bt == null || bt.length < 2) {
            return;
        }
        // Netty heap buffers grow past their initial capacity, so the 2 here does not cap how much
        // can be written.
        ByteBuf byteBuf = Unpooled.buffer(2);
        byteBuf.writeBytes(bt);
        // Unsigned reads turn a raw 0xC8 into 200 instead of -56.
        this.battery = byteBuf.readUnsignedByte();
        this.state = byteBuf.readUnsignedByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.battery);
        dest.writeInt(this.state);
    }

    protected NBLocalSyncPwdStateResult(Parcel in) {
        this.battery = in.readInt();
        this.state = in.readInt();
    }

    public static final Creator<NBLocalSyncPwdStateResult> CREATOR = new Creator<NBLocalSyncPwdStateResult>() {
        @Override
        public NBLocalSyncPwdStateResult createFromParcel(Parcel source) {
            return new NBLocalSyncPwdStateResult(source);
        }

        @Override
        public NBLocalSyncPwdStateResult[] newArray(int size) {
            return new NBLocalSyncPwdStateResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLocalSyncPwdStateResult{" +
                "battery=" + battery +
                ", state=" + state +
                '}';
    }
}
