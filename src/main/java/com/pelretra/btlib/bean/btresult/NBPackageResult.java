/*
 * Holds the fields of one framed packet and renders them as tab-separated hex groups. The fields
 * are the head, frame number, xor check, timestamp, length, instruction, data area and data check,
 * plus the raw packet bytes. The no-arg constructor fixes both head bytes, and setters fill the
 * rest; nothing in this class parses originPackage into the other fields. The Parcel constructor
 * reads back in the exact order writeToParcel writes. Arrays go through writeByteArray and
 * createByteArray, so a null array comes back as null.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBPackageResult implements Parcelable {

    /**
     * 数据帧头 2Bytes
     */
    private byte head1;
    /**
     * head1 and head2 have no setters; only the two constructors assign them.
     */
    private byte head2;

    /**
     * 帧序号
     */
    private byte num;
    /**
     * 异或校验码
     */
    private byte xor;
    /**
     * 时间戳
     */
    private byte[] times;
    /**
     * 数据区长度
     */
    private byte[] lens;
    /**
     * 指令
     */
    private byte instruct;
    /**
     * 数据区
     */
    private byte[] data;
    /**
     * 数据校验码
     */
    private byte verify;

    /**
     * 原始包
     */
    private byte[] originPackage;

    /**
     * The raw packet travels through the parcel with the other fields, but toString does not print
     * it.
     */
    public byte[] getOriginPackage() {
        return originPackage;
    }

    public void setOriginPackage(byte[] originPackage) {
        this.originPackage = originPackage;
    }

    public byte getNum() {
        return num;
    }

    public void setNum(byte num) {
        this.num = num;
    }

    public byte getXor() {
        return xor;
    }

    public void setXor(byte xor) {
        this.xor = xor;
    }

    public byte[] getTimes() {
        return times;
    }

    public void setTimes(byte[] times) {
        this.times = times;
    }

    public byte[] getLens() {
        return lens;
    }

    public void setLens(byte[] lens) {
        this.lens = lens;
    }

    public byte getInstruct() {
        return instruct;
    }

    public void setInstruct(byte instruct) {
        this.instruct = instruct;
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

    /**
     * Both head bytes are set to 0x89, and every other field stays 0 or null until its setter is
     * called.
     */
    public NBPackageResult() {
        this.head1 = (byte) 0x89;
        this.head2 = (byte) 0x89;

    }



    @Override
    public String toString() {
        // Each field is written into the buffer and then fully drained. Every readBytes call
        // therefore returns only that field's bytes, converted with
        // BlueDataUtils.bytesToHexString. Groups appear in field order, each followed by a tab,
        // the last one included.
        StringBuffer stringBuffer = new StringBuffer();

        // 156 is an initial capacity; later writes grow the buffer if the fields together exceed
        // it.
        ByteBuf buf = Unpooled.buffer(156);

        buf.writeByte(head1);
        buf.writeByte(head2);
        byte[] headByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(headByte)+"\t");

        buf.writeByte(num);
        byte[] numByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(numByte)+"\t");

        buf.writeByte(xor);
        byte[] xorByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(xorByte) + "\t");

        // times, lens and data must be set to arrays before toString is called, since writeBytes
        // needs a source array for each.
        buf.writeBytes(times);
        byte[] timeByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(timeByte) + "\t");

        buf.writeBytes(lens);
        byte[] lenIndex = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(lenIndex) + "\t");

        buf.writeByte(instruct);
        byte[] instructByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(instructByte) + "\t");

        buf.writeBytes(data);
        byte[] dataByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(dataByte) + "\t");

        buf.writeByte(verify);
        byte[] verifyByte = buf.readBytes(buf.readableBytes()).array();
        stringBuffer.append(BlueDataUtils.bytesToHexString(verifyByte) + "\t");

        return stringBuffer.toString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Arrays are written with their lengths, so times, lens, data and originPackage can differ in
     * size from one packet to the next.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.head1);
        dest.writeByte(this.head2);
        dest.writeByte(this.num);
        dest.writeByte(this.xor);
        dest.writeByteArray(this.times);
        dest.writeByteArray(this.lens);
        dest.writeByte(this.instruct);
        dest.writeByteArray(this.data);
        dest.writeByte(this.verify);
        dest.writeByteArray(this.originPackage);
    }

    /**
     * Must mirror writeToParcel field for field. Swapping any pair of reads shifts every value
     * after it.
     */
    protected NBPackageResult(Parcel in) {
        this.head1 = in.readByte();
        this.head2 = in.readByte();
        this.num = in.readByte();
        this.xor = in.readByte();
        this.times = in.createByteArray();
        this.lens = in.createByteArray();
        this.instruct = in.readByte();
        this.data = in.createByteArray();
        this.verify = in.readByte();
        this.originPackage = in.createByteArray();
    }

    public static final Parcelable.Creator<NBPackageResult> CREATOR = new Parcelable.Creator<NBPackageResult>() {
        @Override
        public NBPackageResult createFromParcel(Parcel source) {
            return new NBPackageResult(source);
        }

        @Override
        public NBPackageResult[] newArray(int size) {
            return new NBPackageResult[size];
        }
    };

}
