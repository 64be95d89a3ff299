/*
 * Decodes a fixed 23-byte record into a phone string, a hex password string, a dotted IPv4 address
 * and a port, and carries those four values across Android Parcels. The byte constructor fills the
 * fields from the record, while writeToParcel and the Parcel constructor copy them in one shared
 * order.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.utils.ByteConvert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CBSetIP implements Parcelable {
    private String ip;
    private int port;
    private String userPhone;
    private String userPassord;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPassord() {
        return userPassord;
    }

    /**
     * Layout read in order: 11 bytes of phone text in the platform default charset, 6 password
     * bytes rendered by bytesToHexString, 4 address octets, then 2 port bytes. Input shorter than
     * 23 bytes leaves every field null or 0. Bytes after the 23rd are copied into the growable
     * buffer but never read.
     */
    public CBSetIP(byte[] data) {
        if (data.length < 23) {
            return;
        }
        ByteBuf byteBuf = Unpooled.buffer(23);
        byteBuf.writeBytes(data);

        userPhone = new String(byteBuf.readBytes(11).array());
        userPassord = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
        int oneIp = byteBuf.readByte() & 0XFF;
        int towIp = byteBuf.readByte() & 0XFF;
        int threeIp = byteBuf.readByte() & 0XFF;
        int fourIp = byteBuf.readByte() & 0XFF;
        port = ByteConvert.bytesToUshort(byteBuf.readBytes(2).array());

        ip = oneIp + "." + towIp + "." + threeIp + "." + fourIp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields in this same order, so changing one side
        // without the other mixes the fields up.
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassord);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
    }

    protected CBSetIP(Parcel in) {
        this.userPhone = in.readString();
        this.userPassord = in.readString();
        this.ip = in.readString();
        this.port = in.readInt();
    }

    public static final Parcelable.Creator<CBSetIP> CREATOR = new Parcelable.Creator<CBSetIP>() {
        @Override
        public CBSetIP createFromParcel(Parcel source) {
            return new CBSetIP(source);
        }

        @Override
        public CBSetIP[] newArray(int size) {
            return new CBSetIP[size];
        }
    };
}
