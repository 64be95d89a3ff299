/*
 * Holds one framed response packet as separate fields: two header bytes, index, function id,
 * object id, length bytes, data bytes and a verify byte, plus the raw packet bytes. Callers fill
 * it through the setters. The Parcelable methods move every field, including the raw packet,
 * across an Android Parcel in one fixed order. toString renders each segment as hex followed by a
 * tab, giving seven tab-terminated columns in wire order.
 */
package com.pelretra.btlib.bean.cmresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/*
Android 返回：
Head+Index+Fun+Obj+Len(0字节以上)+Data(0字节以上)+Verify
 */
public class CMBTPackageResult implements Parcelable {

    /**
     * head1 and head2 have no setters, so only the no-arg constructor (0xAA, 0x01) or the Parcel
     * constructor gives them values.
     */
    private byte head1;
    private byte head2;
    private byte index;
    private byte funId;
    private byte objId;
    /**
     * The length segment is kept as raw bytes of variable size; toString writes lens and data
     * unchecked, so both must be non-null before it is called.
     */
    private byte[] lens;
    private byte[] data;
    private byte verify;

    /**
     * The raw packet bytes only travel through the Parcel; toString does not print them.
     */
    private byte[] originPackage;

    public CMBTPackageResult() {
        head1 = (byte) 0xAA;
        head2 = (byte) 0x01;
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte getFunId() {
        return funId;
    }

    public void setFunId(byte funId) {
        this.funId = funId;
    }

    public byte getObjId() {
        return objId;
    }

    public void setObjId(byte objId) {
        this.objId = objId;
    }

    public byte[] getLens() {
        return lens;
    }

    public void setLens(byte[] lens) {
        this.lens = lens;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getVerify() {
        return verify;
    }

    public void setVerify(byte verify) {
        this.verify = verify;
    }

    public byte[] getOriginPackage() {
        return originPackage;
    }

    public void setOriginPackage(byte[] originPackage) {
        this.originPackage = originPackage;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        // One buffer is reused for all segments, and its capacity of 256 is only a starting size
        // that Netty grows as bytes are written. Because each segment is fully read out right
        // after it is written, each readBytes call returns exactly that segment. For example,
        // after the two header writes, readableBytes() is 2, so only those two bytes are
        // converted.
        ByteBuf byteBuf = Unpooled.buffer(256);

        byteBuf.writeByte(head1);
        byteBuf.writeByte(head2);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        byteBuf.writeByte(this.index);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        byteBuf.writeByte(this.funId);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        byteBuf.writeByte(this.objId);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        byteBuf.writeBytes(this.lens);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        byteBuf.writeBytes(this.data);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        byteBuf.writeByte(this.verify);
        stringBuffer.append(BlueDataUtils.bytesToHexString(byteBuf.readBytes(byteBuf.readableBytes()).array()) + "\t");

        return stringBuffer.toString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor field by field, or every
        // later field is shifted.
        dest.writeByte(this.head1);
        dest.writeByte(this.head2);
        dest.writeByte(this.index);
        dest.writeByte(this.funId);
        dest.writeByte(this.objId);
        dest.writeByteArray(this.lens);
        dest.writeByteArray(this.data);
        dest.writeByte(this.verify);
        dest.writeByteArray(this.originPackage);
    }

    protected CMBTPackageResult(Parcel in) {
        this.head1 = in.readByte();
        this.head2 = in.readByte();
        this.index = in.readByte();
        this.funId = in.readByte();
        this.objId = in.readByte();
        // createByteArray gives back null for an array that was written as null, so null lens,
        // data or originPackage survive the round trip.
        this.lens = in.createByteArray();
        this.data = in.createByteArray();
        this.verify = in.readByte();
        this.originPackage = in.createByteArray();
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CMBTPackageResult> CREATOR = new Creator<CMBTPackageResult>() {
        @Override
        public CMBTPackageResult createFromParcel(Parcel source) {
            return new CMBTPackageResult(source);
        }

        @Override
        public CMBTPackageResult[] newArray(int size) {
            return new CMBTPackageResult[size];
        }
    };
}
