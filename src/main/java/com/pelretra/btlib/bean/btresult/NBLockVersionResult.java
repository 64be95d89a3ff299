/*
 * Decodes a lock's version reply into a version code, a version name, module info, a battery level
 * and a device id, and parcels them. The byte constructor reads a fixed 43-byte layout in
 * sequence, and the setters let callers overwrite any field afterward. writeToParcel and the
 * Parcel constructor must keep the order versionCode, versionName, deviceModel, battry, deviceId.
 */
package com.pelretra.btlib.bean.btresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class NBLockVersionResult implements Parcelable {

    /**
     * 锁版本号
     */
    private int versionCode;

    /**
     * 锁软件版本
     */
    private String versionName;

    /**
     * 锁模组信息
     */
    private String deviceModel;
    /*
    电池电量
     */
    private int battry;

    /**
     * 锁ID
     */
    private String deviceId;

    /**
     * 43 is the sum of the fields read: 2 + 10 + 10 + 1 + 20. Null or shorter input leaves the
     * ints at 0 and the strings null, and bytes past the 43rd are ignored.
     */
    public NBLockVersionResult(byte[] values) {
        if (values == null || values.length < 43) {
            return;
        }
        // Without a capacity argument the buffer starts at the library default and grows to take
        // all of values.
        ByteBuf unpooled = Unpooled.buffer();
        unpooled.writeBytes(values);

        // Bytes 0 and 1 form an unsigned big-endian short, so 0x01 0x02 gives 258 and 0xFF 0xFF
        // gives 65535.
        versionCode = unpooled.readUnsignedShort();

        // Bytes 2 to 11 hold the version name and bytes 12 to 21 the module info. Each is
        // converted separately by BlueDataUtils.getStringFromByte.
        byte[] versionff = unpooled.readBytes(10).array();
        versionName = BlueDataUtils.getStringFromByte(versionff);

        byte[] model = unpooled.readBytes(10).array();
        deviceModel = BlueDataUtils.getStringFromByte(model);

        // Byte 22 is read unsigned, range 0 to 255. Bytes 23 to 42 are the device id.
        battry = unpooled.readUnsignedByte();

        byte[] idff = unpooled.readBytes(20).array();
        deviceId = BlueDataUtils.getStringFromByte(idff);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getBattry() {
        return battry;
    }

    public void setBattry(int battry) {
        this.battry = battry;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.deviceModel);
        dest.writeInt(this.battry);
        dest.writeString(this.deviceId);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering one side would put the model
     * string into versionName and the ints into the wrong fields.
     */
    protected NBLockVersionResult(Parcel in) {
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.deviceModel = in.readString();
        this.battry = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Parcelable.Creator<NBLockVersionResult> CREATOR = new Parcelable.Creator<NBLockVersionResult>() {
        @Override
        public NBLockVersionResult createFromParcel(Parcel source) {
            return new NBLockVersionResult(source);
        }

        @Override
        public NBLockVersionResult[] newArray(int size) {
            return new NBLockVersionResult[size];
        }
    };

    @Override
    public String toString() {
        return "NBLockVersionResult{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", battry=" + battry +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
