/*
 * Decodes a fixed 41-byte password record (user phone, user password, a password field, start and
 * end times, a count, an operate byte and a loop value) and passes it through a Parcel. The byte
 * constructor walks the buffer strictly in that order, while writeToParcel and the Parcel
 * constructor keep their own matching order.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigInteger;

public class NBLocalPasswordResult implements Parcelable {

    private String userPhone;
    private String userPassword;
    private String password;
    private long startTime;
    private long endTime;
    private int times;
    private byte operate;
    private int loop;

    public NBLocalPasswordResult(byte[] bt) {
        // 11 + 6 + 10 + 5 + 5 + 1 + 1 + 2 = 41 bytes, one term per field read below; null or
        // shorter input leaves the strings null and the numbers 0.
        if (bt == null || bt.length < (11 + 6 + 10 + 5 + 5 + 1 + 1 + 2)) {
            return;
        }
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(bt);

        // Phone and user password are decoded with the platform default charset, byte for byte as
        // received.
        this.userPhone = new String(byteBuf.readBytes(11).array());
        this.userPassword = new String(byteBuf.readBytes(6).array());
        this.password = BlueDataUtils.bytesToHexString(byteBuf.readBytes(10).array());
        // BigInteger reads the 5 bytes as a signed big-endian number: 00 00 00 01 00 gives 256,
        // but a first byte of 0x80 or more makes the time negative.
        BigInteger bi = new BigInteger(byteBuf.readBytes(5).array());
        this.startTime = bi.longValue();
        BigInteger bi2 = new BigInteger(byteBuf.readBytes(5).array());
        this.endTime = bi2.longValue();
        // readByte is signed, so a count byte of 0xFF becomes -1 in the int field.
        this.times = byteBuf.readByte();
        this.operate = byteBuf.readByte();
        // Two bytes, big-endian and unsigned, from 0 to 65535: bytes 01 02 give 258.
        this.loop = byteBuf.readUnsignedShort();

        byteBuf.writeBytes(bt);
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public byte getOperate() {
        return operate;
    }

    public void setOperate(byte operate) {
        this.operate = operate;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassword);
        dest.writeString(this.password);
        // This order must match the Parcel constructor field for field, since a Parcel carries no
        // field names.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.times);
        dest.writeByte(this.operate);
        dest.writeInt(this.loop);
    }

    protected NBLocalPasswordResult(Parcel in) {
        this.userPhone = in.readString();
        this.userPassword = in.readString();
        this.password = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.times = in.readInt();
        this.operate = in.readByte();
        this.loop = in.readInt();
    }

    public static final Creator<NBLocalPasswordResult> CREATOR = new Creator<NBLocalPasswordResult>() {
        @Override
        public NBLocalPasswordResult createFromParcel(Parcel source) {
            return new NBLocalPasswordResult(source);
        }

        @Override
        public NBLocalPasswordResult[] newArray(int size) {
            return new NBLocalPasswordResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLocalPasswordResult{" +
                "userPhone='" + userPhone + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", password='" + password + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", times=" + times +
                ", operate=" + operate +
                ", loop=" + loop +
                '}';
    }
}
