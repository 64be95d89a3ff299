/*
 * Builds and parses the framed byte packets exchanged with a Bluetooth lock device. Each public
 * builder lays out a command payload in a Netty ByteBuf and hands it to one of two generateCode
 * overloads. The payload pieces are padded 20-byte device ids, five-byte timestamps from getTimes,
 * raw string bytes and 0xFF padding. generateCode prepends the instruct byte, encodes the body
 * with a random xor factor and wraps it as head, head, instruct, xor, six time bytes, two length
 * bytes, body and an XOR check byte. parseCode reverses that frame, verifies the check byte and
 * decodes the body through the native library, while the only shared state is the static Random
 * used inside the synchronized generateCode overloads.
 */
package com.pelretra.btlib.bluetooth;

import com.teldatra.ndk.NDKUtils;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.log.LgUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigInteger;
import java.util.Random;

/**
 * 蓝牙协议生成工具类
 */

public class BlueDataUtils {

    public static final String TAG = "BlueDataUtils";
    /**
     * Both head bytes are 0x89, so F_HEAD ^ S_HEAD is 0 and the check byte in generateCode and
     * parseCode effectively starts from zero.
     */
    public static final byte F_HEAD = (byte) 0x89;
    public static final byte S_HEAD = (byte) 0x89;

    /**
     * Each INSTRUCT_ value that a builder below uses becomes byte 2 of the frame and also the
     * first byte of the encoded body.
     */
    public static final byte INSTRUCT_INFO = (byte) 0x21; // 设备信息
    public static final byte INSTRUCT_HEART_BEAT = (byte) 0x22; // 蓝牙心跳
    public static final byte INSTRUCT_REGISTER = (byte) 0x23; // 注册
    public static final byte INSTRUCT_TRY_AGAIN = (byte) 0x48; // 否认
    public static final byte INSTRUCT_UPGRADE_FIRMWARE = (byte) 0x47; // 固件升级
    public static final byte INSTRUCT_SIM_CODE = (byte)0x44; // 获取sim卡卡号
    public static final byte INSTRUCT_IMEI_CODE=(byte)0x45;   //获取IMEI码
    public static final byte INSTRUCT_CHECK_VERSION = (byte) 0x46; // 请求固件版本信息
    public static final byte INSTRUCT_SYNC_LOCAL_PASSWORD = (byte) 0x50; // 同步设备的密码
    public static final byte INSTRUCT_SYNC_LOCAL_PASSWORD_MODE = (byte) 0x61; // 同步设备密码模式
    public static final byte INSTRUCT_SYNC_LOCAL_PASSWORD_NEW=(byte)0x62; // 同步本地密码数据
    public static final byte INSTRUCT_DOOR_OPEN = (byte) 0x41; // 向设备发送开门
    public static final byte INSTRUCT_DOOR_OPEN_MODE = (byte) 0x67; // 单双开门
    public static final byte INSTRUCT_DOOR_OPEN_RECEIVE = (byte) 0x76; // 获取是否能用单双开门

    public static final byte INSTRUCT_DOOR_OPEN_MODE_TWO = (byte) 0x86; // 单双开门修改2版本

    public static final byte INSTRUCT_PASSWORD_RESPONSE = (byte) 0x43; // 向设备发送开门密码
    /**
     * No builder in this class writes any of the P_ codes; parseCode hands whatever instruct byte
     * it decodes to NBPackageResult for callers to compare against these.
     */
    public static final byte P_INSTRUCT_USER = (byte) 0x32;
    public static final byte P_INSTRUCT_INFO = (byte) 0x11; // 返回设备信息
    public static final byte P_INSTRUCT_REGISTER = (byte) 0x13; // 返回设备注册
    public static final byte P_INSTRUCT_SYNC_LOCAL_PASSWORD = (byte) 0x40; // 返回设备密码
    public static final byte P_INSTRUCT_OPEN = (byte) 0x14; // 返回开锁记录
    public static final byte P_INSTRUCT_ALERT = (byte) 0x15; // 告警记录
    public static final byte P_INSTRUCT_CHECK_VERSION = (byte) 0x36; // 返回版本信息
    public static final byte P_INSTRUCT_UPGRADE_FIRMWARE = (byte) 0x37; // 返回固件升级是否成功
    public static final byte P_INSTRUCT_TRY_AGAIN = (byte) 0x38;
    public static final byte P_INSTRUCT_UPGRADE_RESULT = (byte) 0x39; // 升级是否成功回复
    public static final byte P_INSTRUCT_SIM_CODE = (byte)0x34; //返回sim卡号
    public static final byte P_INSTRUCT_IMEI_CODE=(byte)0x35; //返回IMEI卡号
    public static final byte P_INSTRUCT_SYNC_LOCAL_PASSWORD_MODE = (byte) 0x51; // 返回单双开门信息
    public static final byte P_INSTRUCT_SYNC_LOCAL_PASSWORD_NEW = (byte) 0x52; // 返回同步本地密码数据
    public static final byte P_INSTRUCT_DOOR_OPEN = (byte) 0x31; // 开门上报时间，密码类型
    public static final byte P_INSTRUCT_PASSWORD_RESPONSE = (byte) 0x33; // 请求向云端请求开门密码，根据时间和开门密码的类型来请求
    public static final byte P_INSTRUCT_RECOVER_DEVICE = (byte) 0x16;//恢复蓝牙设备
    public static final byte P_INSTRUCT_SETTING_IP = (byte) 0x17; // 设置IP以及端口
    public static final byte P_INSTRUCT_PARSE_ID_CARD = (byte) 0x18; // 身份证解析时间
    public static final byte P_INSTRUCT_PARSE_NFC = (byte) 0x19; // NFCSN号 时间

    public static final byte INSTRUCT_RECOVER_DEVICE = (byte) 0x26; //恢复蓝牙设备

    public static final byte INSTRUCT_SETTING_IP = (byte) 0x27; // 设置IP以及端口

    public static final byte P_INSTRUCT_CONFIG_WIFI=(byte)0x72;//设置wifi信息

    public static final byte INSTRUCT_CONFIG_WIFI=(byte)0x82;

    public static final byte INSTRUCT_PARSE_ID_CARD = (byte) 0x28; // 身份证解析时间
    public static final byte INSTRUCT_PARSE_NFC = (byte) 0x29; // NFC SN号和时间
    public static final byte INSTRUCT_RESPONS_WARNING_LOGS = (byte) 0x25; //开关门记录和告警记录上传成功后的回复
    public static final byte INSTRUCT_REPONSE_OPEN_LOGS = (byte) 0x64; //开启离线记录上传的指令

    public static final byte P_SUPER_INSTRUCT_OPEN = (byte) 0x54; // 系统密码开门

    public static final byte P_HEART_BEAT = (byte) 0x12; // 返回同步心跳

    public static final byte P_INSTRUCT_FUNCTION = (byte) 0x57; // 返回功能加减密码

    public static final byte P_INSTRUCT_OPERATE_USER_PASSWORD = (byte) 0x53; // 返回用户 密码管理 添加；

    public static final byte P_INSTRUCT_OPERATE_FACES_PASSWORD = (byte) 0x58; // 返回人脸密码管理


    public static final byte INSTRUCT_FUNCTION = (byte) 0x67; // 功能加减密码

    public static final byte INSTRUCT_OPERATE_USER_PASSWORD = (byte) 0x63; // 用户密码管理

    public static final byte INSTRUCT_OPERATE_FACE_PASSWORD = (byte) 0x68; // 人脸密码管理

    public static final byte INSTRUCT_ADD_FINGERPRINT = (byte) 0x69; // 添加指纹

    public static final byte P_INSTRUCT_ADD_FINGERPRINT = (byte) 0x59; // 返回添加指纹

    public static final byte INSTRUCT_UPGRADE_RESULT = (byte) 0x49; // 升级记录上报后通知设备



    /**
     * Shared by both generateCode overloads for the per-frame xor factor; both are static
     * synchronized on the class, so draws happen one frame at a time.
     */
    private static Random random = new Random();

    /**
     * @return 设备信息
     */
    public static byte[] getDeviceInfo() {
        // The payload is just the current Unix time in seconds, cut to five big-endian bytes by
        // getTimes; the heartbeat, SIM, IMEI and version requests build the same payload and
        // differ only in instruct byte.
        long times = System.currentTimeMillis() / 1000;
        String time = "" + times;
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_INFO, bs);
    }

    /**
     * @return 心跳
     */
    public static byte[] getHeartbeat() {
        LgUtil.d(TAG, "getHeartbeat()");
        long times = System.currentTimeMillis() / 1000;
        String time = "" + times;
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_HEART_BEAT, bs);
    }

    /**
     * @return 获取sIM卡卡号
     */
    public static byte[] getSimCode(){
        long times = System.currentTimeMillis() / 1000;
        String time = "" + times;
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_SIM_CODE, bs);
    }

    /**
     * @return 获取IMEI码
     */
    public static byte[] getIMEICode(){
        long times = System.currentTimeMillis() / 1000;
        String time = "" + times;
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_IMEI_CODE, bs);
    }

    /**
     * @return 注册
     */
    public static byte[] registerDevice(String deviceId, String adminPhone, String adminPassword, String newPassword, String key) {
        // The payload is the 20-byte padded device id followed by the phone, both passwords and
        // the key as raw default-charset bytes with no length prefixes, so each field's width is
        // just its string's byte length. A null argument throws NullPointerException out of this
        // method.
        ByteBuf buf = Unpooled.buffer();
        byte[] bAdminPhone = adminPhone.getBytes();
        byte[] bAdminPassword = adminPassword.getBytes();
        byte[] bNewPassword = newPassword.getBytes();
        buf.writeBytes(getDeviceId(deviceId));
        buf.writeBytes(bAdminPhone);
        buf.writeBytes(bAdminPassword);
        buf.writeBytes(bNewPassword);
        buf.writeBytes(key.getBytes());
        // Copies the readable bytes into a new buffer sized to them, so array() gives the written
        // payload rather than the growing buffer's larger backing array; the same step ends every
        // builder.
        buf=buf.readBytes(buf.readableBytes());
        byte[] bs =buf.array();
        return generateCode(INSTRUCT_REGISTER, bs);
    }

    /**
     * @return 回馈密码内容 创建密码；
     */
    public static byte[] responsePassword(String userPhone, String managerPhone, byte[] bytePassword, long starTime, long enTime, byte types, byte states, byte[] weekPwd) {
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(userPhone.getBytes());
        byteBuf.writeBytes(managerPhone.getBytes());
        byteBuf.writeBytes(bytePassword);
        // The password field is padded with 0xFF up to ten bytes, e.g. a six-byte password gets
        // four 0xFF bytes; a longer password is written whole, which moves every later field.
        if (bytePassword.length < 10) {
            int num = 10 - bytePassword.length;
            for (int i = 0; i < num; i++) {
                byteBuf.writeByte((byte) 0xff);
            }
        }
        // Start and end times go out as five-byte values via getTimes, where a value of 0 becomes
        // five 0xFF bytes.
        byteBuf.writeBytes(getTimes("" + starTime, 5));
        byteBuf.writeBytes(getTimes("" + enTime, 5));
        byteBuf.writeByte(types);
        byteBuf.writeByte(states);
        byteBuf.writeBytes(weekPwd);
        ByteBuf buf = byteBuf.readBytes(byteBuf.readableBytes());
        byte[] sm = buf.array();
        return generateCode(INSTRUCT_PASSWORD_RESPONSE, sm);
    }

    /**
     * @return 配置wifi参数；
     */
    public static byte[] configWifi(String userPhone, String managerPhone, String wifi_name, String wifi_psw) {
        ByteBuf byteBuf = Unpooled.buffer();
        // A null phone is replaced by 11 zero bytes and a null manager phone by 6, so later fields
        // sit at the same offsets as with phones of those byte lengths.
        if(userPhone!=null) {
            byteBuf.writeBytes(userPhone.getBytes());
        }else{
            byteBuf.writeBytes(new byte[11]);
        }
        if(managerPhone!=null) {
            byteBuf.writeBytes(managerPhone.getBytes());
        }else{
            byteBuf.writeBytes(new byte[6]);
        }
        if(wifi_name!=null) {
            byte[] name = wifi_name.getBytes();
            // The length prefix is one byte, so the cast keeps only the low eight bits: a 300-byte
            // name writes 44 while all 300 bytes still follow.
            byte wifi_name_length = (byte) name.length;
            byteBuf.writeByte(wifi_name_length);
            byteBuf.writeBytes(name);
        }else{
            // A null name is sent as a zero length with no bytes after it; the password field
            // below follows the same rule.
            byteBuf.writeByte(0);
        }
        if(wifi_psw!=null) {
            byte[] psw = wifi_psw.getBytes();
            byte wifi_psw_length = (byte) psw.length;
            byteBuf.writeByte(wifi_psw_length);
            byteBuf.writeBytes(psw);
        }else{
            byteBuf.writeByte(0);
        }
        ByteBuf buf = byteBuf.readBytes(byteBuf.readableBytes());
        byte[] sm = buf.array();
        return generateCode(INSTRUCT_CONFIG_WIFI, sm);
    }

    /**
     * @return 回馈用户密码内容 创建用户；
     */
    public static byte[] responseUserOrPassword(String adminPhone, String adminPassword, String userPhone, String userPassword, long starTime, long enTime,
                                                byte[] powers, short citizenNumberLength, byte[] citizenNumber, long secret_starTime, long secret_enTime, byte times,
                                                byte[] timeData, byte operationType) {
        // Any exception, such as a NullPointerException from a null string or array, is printed
        // and turns into a null return instead of propagating.
        try {
            ByteBuf byteBuf = Unpooled.buffer();
            byteBuf.writeBytes(adminPhone.getBytes());
            byteBuf.writeBytes(adminPassword.getBytes());
            byteBuf.writeBytes(userPhone.getBytes());
            byteBuf.writeBytes(userPassword.getBytes());
            byteBuf.writeBytes(getTimes(starTime + "", 5));
            byteBuf.writeBytes(getTimes(enTime + "", 5));
            byteBuf.writeBytes(powers);
            // A declared length of 1 to 9 is sent as the short 10, with the number padded by 10 -
            // citizenNumberLength bytes of 0xFF; e.g. length 8 with an 8-byte array yields 10
            // bytes ending in FF FF. The padding count comes from the argument, not from the array
            // length.
            if ((citizenNumberLength > 0) && (citizenNumberLength < 10)) {
                LgUtil.d("输出：", "========1");
                byteBuf.writeShort((short) 10);
                byteBuf.writeBytes(fillByte(citizenNumber, 10 - citizenNumberLength));
            } else {
                // Any other length, including 0 and 10 or more, goes out as a four-byte int
                // followed by the array as given.
                LgUtil.d("输出：", "========2" + citizenNumberLength);
                byteBuf.writeInt(citizenNumberLength);
                byteBuf.writeBytes(citizenNumber);
            }
            // The second time window is encoded like the first, then a count byte and timeData are
            // written verbatim, with nothing tying the count to timeData's length.
            byteBuf.writeBytes(getTimes(secret_starTime + "", 5));
            byteBuf.writeBytes(getTimes(secret_enTime + "", 5));
            byteBuf.writeByte(times);
            byteBuf.writeBytes(timeData);
            byteBuf.writeByte(operationType);
            ByteBuf buf = byteBuf.readBytes(byteBuf.readableBytes());
            byte[] sm = buf.array();
            return generateCode(INSTRUCT_OPERATE_USER_PASSWORD, sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 创建头像；
     */
    public static byte[] responseFaceOrPassword(String adminPhone, String adminPassword, String userPhone, String userPassword, long starTime, long enTime,
                                                byte[] powers, short citizenNumberLength, byte[] citizenNumber, long secret_starTime, long secret_enTime, byte times,
                                                byte[] timeData, byte operationType) {
        // Same layout and null-on-exception handling as responseUserOrPassword, except that a
        // one-byte length and the user password bytes are written again between the citizen number
        // and the second time window.
        try {
            ByteBuf byteBuf = Unpooled.buffer();
            byteBuf.writeBytes(adminPhone.getBytes());
            byteBuf.writeBytes(adminPassword.getBytes());
            byteBuf.writeBytes(userPhone.getBytes());
            byteBuf.writeBytes(userPassword.getBytes());
            byteBuf.writeBytes(getTimes(starTime + "", 5));
            byteBuf.writeBytes(getTimes(enTime + "", 5));
            byteBuf.writeBytes(powers);
            if ((citizenNumberLength > 0) && (citizenNumberLength < 10)) {
                byteBuf.writeShort((short) 10);
                byteBuf.writeBytes(fillByte(citizenNumber, 10 - citizenNumberLength));
            } else {
                byteBuf.writeInt(citizenNumberLength);
                byteBuf.writeBytes(citizenNumber);
            }
            // The writeByte call keeps only the low eight bits of the password byte length.
            byteBuf.writeByte(userPassword.getBytes().length);             // 这里增加了一个密码的长度字段
            byteBuf.writeBytes(userPassword.getBytes());        // 这里增加了一个密码的数据

            byteBuf.writeBytes(getTimes(secret_starTime + "", 5));
            byteBuf.writeBytes(getTimes(secret_enTime + "", 5));
            byteBuf.writeByte(times);
            byteBuf.writeBytes(timeData);
            byteBuf.writeByte(operationType);
            ByteBuf buf = byteBuf.readBytes(byteBuf.readableBytes());
            byte[] sm = buf.array();
            return generateCode(INSTRUCT_OPERATE_FACE_PASSWORD, sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 功能加减密码
     */
    public static byte[] operateFunction(String adminPhone, String adminPassword, byte[] bAdminPhone, byte updateResult) {
        // The payload is the admin phone, admin password, the raw bAdminPhone bytes and one result
        // byte, concatenated without separators.
        ByteBuf buf = Unpooled.buffer();
        byte[] phone = adminPhone.getBytes();
        byte[] password = adminPassword.getBytes();
        buf.writeBytes(phone);
        buf.writeBytes(password);
        buf.writeBytes(bAdminPhone);
        buf.writeByte(updateResult);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] bS = buf1.array();
        return generateCode(INSTRUCT_FUNCTION, bS);
    }

    /**
     * @param type 指纹操作数据
     * @return 指纹操作指令
     */
    public static byte[] operateFingerprint(byte[] type) {

        // The caller's bytes are the whole payload; generateCode copies them into a new array
        // before encoding, so the argument itself is not altered.
        return generateCode(INSTRUCT_ADD_FINGERPRINT, type);
    }

    /**
     * @param doorOpenType
     * @return 开门
     */
    public static byte[] doorOpening(byte[] doorOpenType) {
        // Copies the option bytes through a buffer and sends them under
        // INSTRUCT_DOOR_OPEN_MODE_TWO, not INSTRUCT_DOOR_OPEN; a null array ends in the catch and
        // a null return.
        try {
            ByteBuf buf = Unpooled.buffer();
            buf.writeBytes(doorOpenType);
            ByteBuf buf1 = buf.readBytes(buf.readableBytes());
            byte[] sm = buf1.array();
            return generateCode(INSTRUCT_DOOR_OPEN_MODE_TWO, sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在字节数组后补充 add 个 0xFF
     *
     * @param citizenNumber
     * @param add
     * @return
     */
    public static byte[] fillByte(byte[] citizenNumber, int add) {
        // Returns the same array, not a copy, when add is zero or negative; otherwise a new array
        // of length + add, e.g. three bytes with add 2 give five bytes ending in FF FF.
        if (add <= 0) return citizenNumber;
        byte[] data = new byte[citizenNumber.length + add];
        System.arraycopy(citizenNumber, 0, data, 0, citizenNumber.length);
        for (int i = 0; i < add; i++) {
            data[citizenNumber.length + i] = (byte) 0xFF;
        }
        return data;
    }

    /**
     * @return 恢复蓝牙设备；恢复密码
     */
    public static byte[] recoverDevice(String managerPhone, String managerPassword) {
        // The payload is the manager phone bytes then the password bytes, with no device id.
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(managerPhone.getBytes());
        buf.writeBytes(managerPassword.getBytes());
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_RECOVER_DEVICE, sm);
    }

    /**
     * @return 同步本地密码，删除 密码
     */
    public static byte[] getLocalPasswordNew(String mDeviceId, byte types) {
        // This and the two sync builders below produce the same 21-byte payload, the padded
        // 20-byte id plus the type byte, and differ only in instruct code.
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(getDeviceId(mDeviceId));
        buf.writeByte(types);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_SYNC_LOCAL_PASSWORD_NEW, sm);
    }

    /**
     * @return 同步本地密码，删除 密码
     */
    public static byte[] getLocalPassword(String mDeviceId, byte types) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(getDeviceId(mDeviceId));
        buf.writeByte(types);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_SYNC_LOCAL_PASSWORD, sm);
    }

    /**
     * @return 同步设备密码模式
     */
    public static byte[] localPasswordMode(String mDeviceId, byte types) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(getDeviceId(mDeviceId));
        buf.writeByte(types);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_SYNC_LOCAL_PASSWORD_MODE, sm);
    }

    /**
     * @return 设置ip地址；
     */
    public static byte[] settingIp(String managerPhone, String managerPassword, String ipString, short port) {
        ByteBuf buf = Unpooled.buffer();
        byte[] bManagerPhone = managerPhone.getBytes();

        byte[] bManagerPassword = managerPassword.getBytes();

        buf.writeBytes(bManagerPhone);
        buf.writeBytes(bManagerPassword);

        // Each dot-separated part is parsed as a short and cast to a byte, so 192 becomes 0xC0.
        // The byte count equals the number of parts, and a non-numeric or empty part throws
        // NumberFormatException out of the method.
        String[] ipStrings = ipString.split("\\.");
        for (String ipS : ipStrings) {
            byte ipByte = (byte) Short.parseShort(ipS);
            buf.writeByte(ipByte);
        }
        byte[] by = ByteConvert.shortToBytes(port);
        buf.writeBytes(by);

        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();

        return generateCode(INSTRUCT_SETTING_IP, sm);
    }

    /**
     * 身份证解析
     *
     * @param mDeviceId
     * @param idCardSn
     * @param itemType
     * @return
     */
    public static byte[] parseIDCard(String mDeviceId, byte[] idCardSn, byte itemType) {
        // 128 is only the initial capacity; the buffer grows if the id plus serial exceed it.
        ByteBuf buf = Unpooled.buffer(128);
        byte[] bs = getDeviceId(mDeviceId);
        buf.writeBytes(bs);
        buf.writeBytes(idCardSn);
        buf.writeByte(itemType);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_PARSE_ID_CARD, sm);
    }

    //带数据长度字段的身份证解析
    public static byte[] newParseIDCard(String mDeviceId, byte[] idCardSn, byte itemType) {
        ByteBuf buf = Unpooled.buffer();
        byte[] bs = getDeviceId(mDeviceId);
        buf.writeBytes(bs);
        // Unlike parseIDCard, a two-byte big-endian length precedes the serial, e.g. a 16-byte
        // serial writes 00 10; only the low 16 bits of the length are written.
        buf.writeShort((short) idCardSn.length);
        buf.writeBytes(idCardSn);
        buf.writeByte(itemType);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());

        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_PARSE_ID_CARD, sm);
    }

    /**
     * NFC 解析
     *
     * @param mDeviceId
     * @param idCardSn
     * @param itemType
     * @return
     */
    public static byte[] parsePassword(String mDeviceId, byte[] idCardSn, byte itemType, byte updateType) {
        // Same layout as parseIDCard plus a trailing update type byte, sent under
        // INSTRUCT_PARSE_NFC.
        ByteBuf buf = Unpooled.buffer();
        byte[] bs = getDeviceId(mDeviceId);
        buf.writeBytes(bs);
        buf.writeBytes(idCardSn);
        buf.writeByte(itemType);
        buf.writeByte(updateType);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_PARSE_NFC, sm);
    }

    /**
     * @return 开门
     */
    public static byte[] responseOpen(String userPhone, String userPassword, String openTime, byte type) {
        // openTime is a hex string decoded two digits per byte by HexStringToBytes, so its length
        // sets how many time bytes are sent; a null or blank string contributes none.
        byte[] openTimes = HexStringToBytes(openTime);
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(userPhone.getBytes());
        buf.writeBytes(userPassword.getBytes());
        buf.writeBytes(openTimes);
        buf.writeByte(type);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_DOOR_OPEN, sm);
    }

    /**
     * @return 获取版本信息
     */
    public static byte[] getVersion() {
        long times = System.currentTimeMillis() / 1000;
        String time = String.valueOf(times);
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_CHECK_VERSION, bs);
    }

    /**
     * @return 升级固件
     */
    public static byte[] upgradeFirmware(byte[] hex, byte dev) {
        // The payload is the firmware bytes as given followed by the dev byte.
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(hex);
        buf.writeByte(dev);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_UPGRADE_FIRMWARE, sm);
    }


    /**
     * @return 升级回复结果 type
     */
    public static byte[] upgradeFirmwareResult(byte type, String m_deviceId) {
        // Here the type byte comes before the 20-byte id, the reverse of the order in the sync
        // builders.
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(type);
        byte[] bote = getDeviceId(m_deviceId);
        buf.writeBytes(bote);
        ByteBuf buf1 = buf.readBytes(buf.readableBytes());
        byte[] sm = buf1.array();
        return generateCode(INSTRUCT_UPGRADE_RESULT, sm);
    }

    /**
     * @return 开启离线记录上传的指令
     */
    public static byte[] responseOpenLogs(byte[] results) {
        // Uses the three-argument generateCode. results fills the header slot where other frames
        // carry six time bytes, and the five-byte current time becomes the body, transformed in
        // Java and not by the native encoder.
        long times = System.currentTimeMillis() / 1000;
        String time = "" + times;
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_REPONSE_OPEN_LOGS, results, bs);
    }

    /**
     * @return 告警记录和开关门记录上传之后设备返回的指令
     */
    public static byte[] responsWarningLogs(byte[] openLogs) {
        // Same shape as responseOpenLogs, with openLogs in the header time slot and the current
        // time as the body.
        long times = System.currentTimeMillis() / 1000;
        String time = "" + times;
        byte[] bs = getTimes(time, 5);
        return generateCode(INSTRUCT_RESPONS_WARNING_LOGS, openLogs, bs);
    }

    /**
     * @param instruct
     * @param data
     * @return 生成要发送给蓝牙设备的码
     */
    private synchronized static byte[] generateCode(int instruct, byte[] data) {
        // The instruct byte is prepended to the payload, so the encoded body carries it too and
        // parseCode reads it back as the first decoded byte. E.g. a five-byte timestamp payload
        // becomes a six-byte newData and the length field carries 6.
        byte[] newData = new byte[data.length + 1];
        newData[0] = (byte) instruct;
        System.arraycopy(data, 0, newData, 1, data.length);
        //随机异或因子
        byte xor = (byte) random.nextInt(0xff);
        //数据包时间字节数组
        byte[] times = getTimes("" + System.currentTimeMillis(), 6);
        //包头数据长度字节数组
        byte[] lens = ByteConvert.ushortToBytes(newData.length);
        //对数据进行加密处理
        byte[] bs = NDKUtils.getInstance().bluetoothEncrypt(newData, xor);
        // random.nextInt(0xff) yields 0 to 254, so xor is never 0xFF. The check byte XORs every
        // frame byte except itself and uses the encoded body rather than the plain payload;
        // parseCode recomputes it the same way.
        byte verify = (byte) (F_HEAD ^ S_HEAD);
        verify = (byte) (verify ^ instruct ^ xor);
        //计算校验码
        for (byte b : times) {
            verify = (byte) (verify ^ b);
        }
        for (byte b : lens) {
            verify = (byte) (verify ^ b);
        }
        for (byte b : bs) {
            verify = (byte) (verify ^ b);
        }

        //组合数据
        ByteBuf buf = Unpooled.buffer(13 + bs.length);
        // Frame order is two heads, instruct, xor, six time bytes holding the current
        // milliseconds, two length bytes, encoded body and check byte. The 13 in the capacity
        // counts the fixed bytes, and parseCode reads fields at these same offsets.
        buf.writeByte(F_HEAD);
        buf.writeByte(S_HEAD);
        buf.writeByte(instruct);
        buf.writeByte(xor);
        buf.writeBytes(times);
        buf.writeBytes(lens);
        buf.writeBytes(bs);
        buf.writeByte(verify);
        // The readBytes copy leaves an array holding exactly the frame bytes.
        buf = buf.readBytes(buf.readableBytes());
        byte[] bte = buf.array();

        return bte;
    }

    /**
     * @param instruct
     * @param times
     * @param data
     * @return 生成要发送给蓝牙设备的码
     */
    private synchronized static byte[] generateCode(int instruct, byte[] times, byte[] data) {
        // Same framing as the two-argument overload, but the caller supplies the header time bytes
        // and the body is transformed inline instead of by the native encoder.
        byte[] newData = new byte[data.length + 1];
        newData[0] = (byte) instruct;
        System.arraycopy(data, 0, newData, 1, data.length);
        //随机异或因子
        byte xor = (byte) random.nextInt(0xff);
        //包头数据长度字节数组
        byte[] lens = ByteConvert.ushortToBytes(newData.length);
        //对数据进行异或处理
        byte[] bs = newData;
        // bs aliases newData, so each byte changes in place, and lens was already taken from
        // newData.length. Per index i with n bytes, the loop subtracts ((n - i) ^ xor) and then
        // XORs with (i ^ xor). E.g. n = 2, xor = 0x10, i = 0, byte 0x64: 0x64 - 0x12 = 0x52, then
        // 0x52 ^ 0x10 = 0x42.
        for (int i = 0; i < newData.length; i++) {
            bs[i] = (byte) (bs[i] - ((byte) (newData.length - i) ^ xor));
            bs[i] = (byte) (bs[i] ^ ((byte) i ^ xor));
        }
        // The check byte is computed exactly as in the other overload, over the transformed body.
        byte verify = (byte) (F_HEAD ^ S_HEAD);
        verify = (byte) (verify ^ instruct ^ xor);
        //计算校验码
        for (byte b : times) {
            verify = (byte) (verify ^ b);
        }
        for (byte b : lens) {
            verify = (byte) (verify ^ b);
        }
        for (byte b : bs) {
            verify = (byte) (verify ^ b);
        }

        //组合数据
        ByteBuf buf = Unpooled.buffer(13 + bs.length);
        buf.writeByte(F_HEAD);
        buf.writeByte(S_HEAD);
        buf.writeByte(instruct);
        buf.writeByte(xor);
        buf.writeBytes(times);
        buf.writeBytes(lens);
        buf.writeBytes(bs);
        buf.writeByte(verify);
        buf = buf.readBytes(buf.readableBytes());
        byte[] bte = buf.array();

        return bte;
    }

    //把byte类型数据转成 16进制String
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            //每个byte两位 0-255
            int v = src[i] & 0xFF;
            //转成 字符串
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops the leading zero, so 0x05 would print as 5; the pad keeps
            // two lowercase digits per byte, e.g. {5, -1} gives 05ff.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * @param time 需要进行转换的数字时间
     * @param len  转换后的字节长度
     * @return 将数字时间转化成对应长度的字节数组
     */
    public static byte[] getTimes(String time, int len) {
        // Exactly the string 0 is a sentinel that yields len bytes of 0xFF instead of zeros, so a
        // zero start or end time is sent as all FF.
        if ("0".equals(time)) {
            byte[] times = new byte[len];
            for (int i = 0; i < times.length; i++) {
                times[i] = (byte) 0xff;
            }
            return times;
        }
        // toByteArray gives the minimal big-endian two's-complement form, which can carry a
        // leading 0x00 sign byte, e.g. 255 gives 00 FF. A non-numeric string throws
        // NumberFormatException.
        BigInteger bi = new BigInteger(time);
        byte[] times = bi.toByteArray();
        // Shorter results are right-aligned behind zero bytes, e.g. 300 (01 2C) with len 5 becomes
        // 00 00 00 01 2C.
        if (times.length < len) {
            byte[] temp = new byte[len];
            for (int i = times.length - 1; i >= 0; i--) {
                temp[len - (times.length - i)] = times[i];
            }
            return temp;
        } else if (times.length > len) {
            byte[] temp = new byte[len];
            System.arraycopy(times, times.length - len, temp, 0, len);
            return temp;
        } else {
            return times;
        }
    }

    /**
     * @param data
     * @return 数据解析
     */
    public static NBPackageResult parseCode(byte[] data) {
        // Every failure gives null: null input, fewer than 13 bytes, a check byte mismatch, or an
        // exception such as a declared length longer than the bytes received.
        if (data == null) {
            return null;
        }
        try {
            if (data.length < 13) {
                return null;
            }
            // Fields are read at the offsets generateCode writes: heads at 0 and 1, instruct at 2,
            // xor at 3, time at 4 to 9 and length at 10 and 11.
            byte head1 = data[0];
            byte head2 = data[1];
            byte num = data[2];
            byte xor = data[3];
            byte[] times = new byte[6];
            System.arraycopy(data, 4, times, 0, 6);
            byte[] lens = new byte[2];
            System.arraycopy(data, 10, lens, 0, 2);
            // The length counts the body bytes starting at offset 12, and the check byte sits
            // right after them at 12 + len.
            int len = ByteConvert.bytesToUshort(lens);
            byte[] bs = new byte[len];
            System.arraycopy(data, 12, bs, 0, bs.length);
            byte verify = (byte) data[12 + bs.length];
            //计算校验码
            byte verify2 = (byte) (head1 ^ head2);
            verify2 = (byte) (verify2 ^ num);
            verify2 = (byte) (verify2 ^ xor);
            for (byte b : times) {
                verify2 = (byte) (verify2 ^ b);
            }
            for (byte b : lens) {
                verify2 = (byte) (verify2 ^ b);
            }
            for (byte b : bs) {
                verify2 = (byte) (verify2 ^ b);
            }
            // On mismatch the computed value is printed before null is returned.
            if (verify2 != verify) {
                System.out.println(verify2);
                return null;
            }
            NBPackageResult pr = new NBPackageResult();
            pr.setNum(num);
            pr.setXor(xor);
            pr.setTimes(times);
            pr.setLens(lens);
            pr.setVerify(verify);
            // Decoding runs only after the check passes, since the check byte covers the encoded
            // body.
            bs = NDKUtils.getInstance().bluetoothDecode(bs, xor);

            // The first decoded byte is the inner instruct copy placed there by generateCode, and
            // the rest is the payload. An empty decoded body makes new byte[-1] throw, which the
            // catch turns into null.
            byte[] newB = new byte[bs.length - 1];
            System.arraycopy(bs, 1, newB, 0, newB.length);
            pr.setInstruct(bs[0]);
            pr.setData(newB);
            // Bytes past 13 + len are cut off, so the stored original package is exactly one
            // frame.
            if (data.length == (13 + len)) {
                pr.setOriginPackage(data);
            } else {
                byte[] rr = new byte[13 + len];
                System.arraycopy(data, 0, rr, 0, rr.length);
                pr.setOriginPackage(rr);
            }

            return pr;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将设备id设置为20长度的字节数组，不足长度后边用ff补充
     *
     * @param id
     * @return
     */
    public static byte[] getDeviceId(String id) {
        // The result is always 20 bytes: longer ids are truncated and shorter ones padded with
        // 0xFF, e.g. ABC gives 41 42 43 then seventeen FF bytes. The id bytes come from the
        // platform default charset.
        byte[] ids = new byte[20];
        byte[] bids = id.getBytes();
        for (int i = 0; i < ids.length; i++) {
            if (i < bids.length) {
                ids[i] = bids[i];
            } else {
                ids[i] = (byte) 0xff;
            }
        }
        return ids;
    }

    /**
     * 将设备id从20个字节中提取
     *
     * @param ids
     * @return
     */
    public static String getStringFromByte(byte[] ids) {
        // Drops every 0xFF byte wherever it appears, not only the trailing padding, and decodes
        // the rest with the default charset.
        ByteBuf byteBuf = Unpooled.buffer();
        for (byte b : ids) {
            if (b != (byte) 0xff) {
                byteBuf.writeByte(b);
            }
        }
        return new String(byteBuf.readBytes(byteBuf.readableBytes()).array());
    }

    public static byte[] HexStringToBytes(String message) {
        // Null or blank input gives an empty array.
        if (message == null || "".equals(message.trim())) {
            return new byte[0];
        }
        message = message.toLowerCase();
        message = message.replace(" ", "");
        // Spaces are removed first, and an odd trailing digit is ignored because len rounds down,
        // e.g. 0a1f3 gives 0A 1F. A non-hex pair throws NumberFormatException.
        int len = message.length() / 2;
        int start = 0;
        char[] arra = message.toCharArray();
        String[] txt = new String[len];
        byte[] temp = new byte[len];
        for (int i = 0; i < len; i++) {
            txt[i] = "" + arra[start] + arra[start + 1];
            start = start + 2;
            temp[i] = (byte) Integer.parseInt(txt[i], 16);
        }
        return temp;
    }

}
