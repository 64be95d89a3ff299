/*
 * Decodes a 26-byte status reply into a device id, battery, sign, a two-byte function field, an
 * operate byte and a result byte, and carries them between components as a Parcelable. Both
 * constructors end by expanding the function bytes into bitArray, one 0 or 1 entry per bit, so
 * callers can test single function bits by index.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.log.LgUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

public class NBFunctionResult implements Parcelable {
    String deviceId;
    private byte[] function;
    private byte operate;
    private int battery;
    private int sign;
    private byte result;
    /**
     * Filled by the byte constructor; when read back from a parcel it is rebuilt from
     * function, so it is not written to the parcel.
     */
    private List<Integer> bitArray = new ArrayList<>(); // function的bit值数组
    public static final Creator<NBFunctionResult> CREATOR = new Creator<NBFunctionResult>() {
        @Override
        public NBFunctionResult createFromParcel(Parcel in) {
            return new NBFunctionResult(in);
        }

        @Override
        public NBFunctionResult[] newArray(int size) {
            return new NBFunctionResult[size];
        }
    };

    public List<Integer> getBitArray() {
        return bitArray;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public byte[] getFunction() {
        return function;
    }

    public void setFunction(byte[] function) {
        this.function = function;
    }

    public byte getOperate() {
        return operate;
    }

    public void setOperate(byte operate) {
        this.operate = operate;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected NBFunctionResult(Parcel in) {
        deviceId = in.readString();
        battery = in.readInt();
        sign = in.readInt();
        function = in.createByteArray();
        operate = in.readByte();
        result = in.readByte();
        if (function != null) {
            bytes2bit(function);
        }
    }

    /**
     * Layout in order: 20 bytes of device id, battery, sign, 2 function bytes, operate, result, 26
     * bytes in all, and trailing bytes are ignored. A shorter array leaves every field at its
     * default: deviceId and function null, numbers 0, bitArray empty.
     */
    public NBFunctionResult(byte[] bt) {
        if (bt.length < 26) {
            return;
        }
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(bt);
        byte[] deviceIdByte = byteBuf.readBytes(20).array();
        this.deviceId = BlueDataUtils.getStringFromByte(deviceIdByte);
        // Read unsigned, so a raw byte 0xFF gives 255 rather than -1; sign is read the same way.
        this.battery = byteBuf.readUnsignedByte();
        this.sign = byteBuf.readUnsignedByte();
        this.function = byteBuf.readBytes(2).array();
        this.operate = byteBuf.readByte();
        this.result = byteBuf.readByte();

        bytes2bit(this.function);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(battery);
        dest.writeInt(sign);
        dest.writeByteArray(function);
        dest.writeByte(operate);
        dest.writeByte(result);
    }


    /**
     * 转二进制
     */
    public void bytes2bit(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // Adding 0x100 forces a ninth leading bit so toBinaryString always gives 9 digits, and
            // dropping the first keeps the 8-bit value with its leading zeros, e.g. 0x05 → 261 →
            // "100000101" → "00000101".
            String value = Integer.toBinaryString((b & 0xff) + 0x100).substring(1);
            result.append(value);
        }

        String list = result.toString();
        LgUtil.d("NBFunctionResult", "bytes2bit()=" + list);
        // Bits go in most significant first: index 0 is the top bit of function[0] and index 15
        // the lowest bit of function[1]. Entries are added after whatever the list already holds.
        for (int i = 0; i < list.length(); i++) {
            if (list.charAt(i) == '1') {
                bitArray.add(1);
            } else {
                bitArray.add(0);
            }
        }
    }

}
