package com.pelretra.btlib.bean.peripheralresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.utils.ByteConvert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CBOperateUser implements Parcelable {
    //    管理员手机号	Phone	11字节	ASCLL编码
//    管理员密码	Password	6字节
//    用户手机号	Phone	11字节	ASCLL编码
//    用户密码	Password	6字节
//    用户开始有效时间	Time	5字节	backgroundColor: #DEDEDE "> 以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
//    用户结束有效时间	Time	5字节	以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
//    权限	Data	4字节	每一个Bit为一个权限，0为没有权限，1为有权限 Bit0：开锁权限
//    用户密码长度	Number	2字节
//    用户密码信息	Password	6-20字节
//    密码开始有效时间	Time	5字节 backgroundColor: #DEDEDE "> 以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
//    密码结束有效时间	Time	5字节 backgroundColor: #DEDEDE ">以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
//    使用次数	Number	1字节	临时密码或者授权密码有效，超过有效次数后密码无效
//    循环下标	Number	2字节	周期性有效下标，与密码对应起来，当前有效下标为2 0x01：周一生效 0x02：周二生效 0x04：周三生效 0x08：周四生效 0x10：周五生效 0x20：周六生效 0x40：周日生效
//    动作类型	1	1	0x00：不相关，清除用户 0x01：创建，更新用户 0x02：本次实际不执行，查询与本用户相关的信息
    //管理员手机号	Phone	11字节	ASCLL编码
    private String managerPhone;
    //管理员密码	Password	6字节
    private String managerPassword;
    //用户手机号	Phone	11字节	ASCLL编码
    private String userPhone;
    //用户密码	Password	6字节
    private String userPassword;
    //用户开始有效时间	Time	5字节	backgroundColor: #DEDEDE "> 以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
    private long userStartTime;
    //用户结束有效时间	Time	5字节	以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
    private long userEndTime;
    //权限	Data	4字节	每一个Bit为一个权限，0为没有权限，1为有权限 Bit0：开锁权限
    private String permission;
    //用户密码长度	Number	2字节
    private int passwordLen;
    //用户密码信息	Password	6-20字节
    private String password;
    //密码开始有效时间	Time	5字节 backgroundColor: #DEDEDE "> 以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
    private long passwordStartTime;
    //密码结束有效时间	Time	5字节 backgroundColor: #DEDEDE ">以秒为单位的实际时间（Secs 4Bytes） MilliSecs（1Byte）
    private long passwordEndTime;
    //使用次数	Number	1字节	临时密码或者授权密码有效，超过有效次数后密码无效
    private int times;
    //循环下标	Number	2字节	周期性有效下标，与密码对应起来，当前有效下标为2 0x01：周一生效 0x02：周二生效 0x04：周三生效 0x08：周四生效 0x10：周五生效 0x20：周六生效 0x40：周日生效
    private int loop;
    //动作类型	1	1	0x00：不相关，清除用户 0x01：创建，更新用户 0x02：本次实际不执行，查询与本用户相关的信息
    private int operateType;

    /**
     * Fields are read in fixed wire order with no length check up front. A short or truncated
     * payload throws partway, the exception is only printed, and the fields already parsed stay
     * set while the rest keep their defaults.
     */
    public CBOperateUser(byte[] bytes) {
        try {
            ByteBuf byteBuf = Unpooled.buffer();
            byteBuf.writeBytes(bytes);
            this.managerPhone = new String(byteBuf.readBytes(11).array());
            this.managerPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
            this.userPhone = new String(byteBuf.readBytes(11).array());
            this.userPassword = BlueDataUtils.bytesToHexString(byteBuf.readBytes(6).array());
            // Every time field is 5 bytes. getTime widens it to a long, so the value covers the
            // seconds bytes and the trailing millisecond byte together.
            this.userStartTime = getTime(byteBuf.readBytes(5).array());
            // 1099511627775 is 0xFFFFFFFFFF, meaning all five bytes are 0xFF. It is turned into 0
            // for the start times only, while the end times keep the raw value.
            if (this.userStartTime == 1099511627775L) {
                this.userStartTime = 0;
            }
            this.userEndTime = getTime(byteBuf.readBytes(5).array());
            this.permission = BlueDataUtils.bytesToHexString(byteBuf.readBytes(4).array());
            // The 2-byte length decides how many password bytes follow. Everything after this
            // point shifts with it.
            this.passwordLen = ByteConvert.bytesToUshort(byteBuf.readBytes(2).array());
            // If passwordLen is larger than the bytes that remain, readBytes throws and all later
            // fields stay default.
            this.password = BlueDataUtils.bytesToHexString(byteBuf.readBytes(this.passwordLen).array());
            this.passwordStartTime = getTime(byteBuf.readBytes(5).array());
            if (this.passwordStartTime == 1099511627775L) {
                this.passwordStartTime = 0;
            }
            this.passwordEndTime = getTime(byteBuf.readBytes(5).array());
            this.times = byteBuf.readByte() & 0xFF;
            // loop is read with bytesToShort while the neighbouring single bytes are masked to
            // unsigned values.
            this.loop = ByteConvert.bytesToShort(byteBuf.readBytes(2).array());
            this.operateType = byteBuf.readByte() & 0xFF;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Left-pads to 8 bytes so the big-endian tail is converted as an unsigned value. Five bytes of
     * 0xFF give 1099511627775.
     */
    private long getTime(byte[] time) {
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

    public int getPasswordLen() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(this.managerPhone);
        dest.writeString(this.managerPassword);
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassword);
        dest.writeLong(this.userStartTime);
        dest.writeLong(this.userEndTime);
        dest.writeString(this.permission);
        dest.writeInt(this.passwordLen);
        dest.writeString(this.password);
        dest.writeLong(this.passwordStartTime);
        dest.writeLong(this.passwordEndTime);
        dest.writeInt(this.times);
        dest.writeInt(this.loop);
        dest.writeInt(this.operateType);
    }

    public CBOperateUser() {
    }

    protected CBOperateUser(Parcel in) {
        this.managerPhone = in.readString();
        this.managerPassword = in.readString();
        this.userPhone = in.readString();
        this.userPassword = in.readString();
        this.userStartTime = in.readLong();
        this.userEndTime = in.readLong();
        this.permission = in.readString();
        // passwordLen goes through a short cast on read. Values above 32767 would come back
        // negative, while ones from the 2-byte field fit in 0..65535.
        this.passwordLen = (short) in.readInt();
        this.password = in.readString();
        this.passwordStartTime = in.readLong();
        this.passwordEndTime = in.readLong();
        this.times = in.readInt();
        this.loop = in.readInt();
        this.operateType = in.readInt();
    }

    public static final Creator<CBOperateUser> CREATOR = new Creator<CBOperateUser>() {
        @Override
        public CBOperateUser createFromParcel(Parcel source) {
            return new CBOperateUser(source);
        }

        @Override
        public CBOperateUser[] newArray(int size) {
            return new CBOperateUser[size];
        }
    };
}
