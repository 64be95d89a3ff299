/*
 * Decodes a variable-length user and face record from a byte payload into typed fields, then moves
 * those fields through an Android Parcel. The byte constructor reads the segments strictly in
 * sequence. The two length prefixes decide how many bytes the password and the name take, so every
 * later offset depends on them. writeToParcel and the Parcel constructor share one field order
 * that differs from the wire order only by being typed values instead of bytes.
 */
package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.utils.ByteConvert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CBOperateUserAndFace implements Parcelable {
    //管理员手机号	String	11字节	ASCLL编码
    private String managerPhone;
    //管理员密码	Password	6字节
    private String managerPassword;
    //用户手机号	String	11  ASCLL编码
    private String userPhone;
    //用户密码	Password	6字节
    private String userPassword;
    //用户开始有效时间	Time	5字节	以秒为单位的实际时间（Secs 4Bytes）+ MilliSecs（1Byte）
    private long userStartTime;
    //用户结束有效时间	Time	5字节	以秒为单位的实际时间（Secs 4Bytes）+ MilliSecs（1Byte）
    private long userEndTime;
    //权限	字节数据	4字节	每一个Bit为一个权限，0为没有权限，1为有权限 Bit0：开锁权限
    private String permission;
    //用户密码长度	字节	4字节
    private long passwordLen;
    //用户密码信息	Password	6-20字节
    private String password;
    //识别对象姓名长度
    private int nameLen;
    //识别对象姓名
    private String name;
    //密码开始有效时间	Time	5字节 backgroundColor: #DEDEDE "> 以秒为单位的实际时间（Secs 4Bytes）+ MilliSecs（1Byte）
    private long passwordStartTime;
    //密码结束有效时间	Time	5字节 backgroundColor: #DEDEDE ">以秒为单位的实际时间（Secs 4Bytes）+ MilliSecs（1Byte）
    private long passwordEndTime;
    //使用次数	字节	1字节	临时密码或者授权密码有效，超过有效次数后密码无效
    private int times;
    //循环下标	数字	2字节	周期性有效下标，与密码对应起来，当前有效下标为2 0x01：周一生效 0x02：周二生效 0x04：周三生效 0x08：周四生效 0x10：周五生效 0x20：周六生效 0x40：周日生效
    private int loop;
    //动作类型	数字	1字节	0：不相关，清除用户 1：创建，更新用户 2：本次实际不执行，查询与本用户相关的信息
    private int operateType;

    public int getNameLen() {
        return nameLen;
    }

    public String getName() {
        return name;
    }

    /**
     * The fixed parts take 52 bytes before the password, 1 byte for the name length, and 14 bytes
     * after the name, so a complete payload is 67 + passwordLen + nameLen bytes. For example,
     * passwordLen 6 and nameLen 4 need 77 bytes. If the payload runs short, a read throws; the
     * fields read so far are kept and the rest stay null or 0.
     */
    public CBOperateUserAndFace(byte[] bytes) {
        try {
            ByteBuf byteBuf = Unpooled.buffer();
            byteBuf.writeBytes(bytes);
            this.managerPhone = new String(byteBuf.readBytes(11).array());
            this.managerPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
            this.userPhone = new String(byteBuf.readBytes(11).array());
            this.userPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
            this.userStartTime = getTime(byteBuf.readBytes(5).array());
            // 1099511627775 is 0xFFFFFFFFFF, the largest 5-byte value, and it is stored as 0. Only
            // the two start times get this mapping; end times keep the raw value.
            if (this.userStartTime == 1099511627775L) {
                this.userStartTime = 0;
            }
            this.userEndTime = getTime(byteBuf.readBytes(5).array());
            this.permission = BlueDataUtils.bytesToHexString(byteBuf.readBytes(4).array());
            // The password length comes from a 4-byte field into a long. It is cast to int for
            // readBytes, so a value larger than the remaining bytes makes the read throw into the
            // catch below.
            this.passwordLen = ByteConvert.bytesToUint(byteBuf.readBytes(4).array());
            this.password = BlueDataUtils.bytesToHexString(byteBuf.readBytes((int) this.passwordLen).array());
            // The name length is a single unsigned byte, so the name takes 0 to 255 bytes. It is
            // decoded with the platform default charset.
            this.nameLen = byteBuf.readByte() & 0xFF;
            this.name = new String(byteBuf.readBytes(this.nameLen).array());
            this.passwordStartTime = getTime(byteBuf.readBytes(5).array());
            if (this.passwordStartTime == 1099511627775L) {
                this.passwordStartTime = 0;
            }
            this.passwordEndTime = getTime(byteBuf.readBytes(5).array());
            this.times = byteBuf.readByte() & 0xFF;
            this.loop = ByteConvert.bytesToShort(byteBuf.readBytes(2).array());
            this.operateType = byteBuf.readByte() & 0xFF;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private long getTime(byte[] time) {
        // Right-aligns the input into 8 zeroed bytes. For example, a 5-byte time fills indexes 3
        // to 7.
        byte[] b = new byte[8];
        System.arraycopy(time, 0, b, b.length - time.length, time.length);
        return ByteConvert.bytesToLong(b);
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getManagerPassword() {
        return managerPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public long getUserStartTime() {
        return userStartTime;
    }

    public long getUserEndTime() {
        return userEndTime;
    }

    public String getPermission() {
        return permission;
    }

    public long getPasswordLen() {
        return passwordLen;
    }

    public String getPassword() {
        return password;
    }

    public long getPasswordStartTime() {
        return passwordStartTime;
    }

    public long getPasswordEndTime() {
        return passwordEndTime;
    }

    public int getTimes() {
        return times;
    }

    public int getLoop() {
        return loop;
    }

    public int getOperateType() {
        return operateType;
    }

    /**
     * Leaves every field null or 0.
     */
    public CBOperateUserAndFace() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor. passwordLen goes out as
        // a long and comes back with readLong.
        dest.writeString(this.managerPhone);
        dest.writeString(this.managerPassword);
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassword);
        dest.writeLong(this.userStartTime);
        dest.writeLong(this.userEndTime);
        dest.writeString(this.permission);
        dest.writeLong(this.passwordLen);
        dest.writeString(this.password);
        dest.writeInt(this.nameLen);
        dest.writeString(this.name);
        dest.writeLong(this.passwordStartTime);
        dest.writeLong(this.passwordEndTime);
        dest.writeInt(this.times);
        dest.writeInt(this.loop);
        dest.writeInt(this.operateType);
    }

    protected CBOperateUserAndFace(Parcel in) {
        this.managerPhone = in.readString();
        this.managerPassword = in.readString();
        this.userPhone = in.readString();
        this.userPassword = in.readString();
        this.userStartTime = in.readLong();
        this.userEndTime = in.readLong();
        this.permission = in.readString();
        this.passwordLen = in.readLong();
        this.password = in.readString();
        this.nameLen = in.readInt();
        this.name = in.readString();
        this.passwordStartTime = in.readLong();
        this.passwordEndTime = in.readLong();
        this.times = in.readInt();
        this.loop = in.readInt();
        this.operateType = in.readInt();
    }

    public static final Creator<CBOperateUserAndFace> CREATOR = new Creator<CBOperateUserAndFace>() {
        @Override
        public CBOperateUserAndFace createFromParcel(Parcel source) {
            return new CBOperateUserAndFace(source);
        }

        @Override
        public CBOperateUserAndFace[] newArray(int size) {
            return new CBOperateUserAndFace[size];
        }
    };
}
