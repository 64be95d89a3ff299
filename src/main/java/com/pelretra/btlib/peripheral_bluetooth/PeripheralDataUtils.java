/*
 * Builds the byte frames that the peripheral sends over the Bluetooth link. Each public method
 * packs one reply or log payload into a Netty buffer and passes it to generateCode with an
 * instruction code and an id/time field. generateCode puts the instruction byte in front of the
 * payload and scrambles that block with a random per-frame key byte. It then adds an XOR check
 * byte and wraps the result behind two head bytes. The shared Random is the only state the methods
 * share, and it is used only under generateCode's class-level lock.
 */
package com.pelretra.btlib.peripheral_bluetooth;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.utils.ByteConvert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Random;

public class PeripheralDataUtils {
    /**
     * Read only inside generateCode, which is static synchronized, so frame keys are drawn one
     * call at a time.
     */
    private static Random random = new Random();

    /**
     * 数据的语法结构
     * F_HEAD F_HEAD   //头部标识(前端发数据时用)
     * S_HEAD S_HEAD   //头部标识(后端回复数据时用)
     * instruct         //指令
     * zoro             //随机数
     * 6 byte time      //时间戳
     * 2 byte length    //内容长度
     * content          //内容
     * check            //校验位
     */

    public static final String TAG = "PeripheralDataUtils";

    /**
     * Both head markers hold the same value. generateCode writes S_HEAD twice at the start of
     * every frame.
     */
    public static final byte F_HEAD = (byte) 0x89;
    public static final byte S_HEAD = (byte) 0x89;

    //=========前端指令==================
    /**
     * 心跳包
     */
    public static final byte P_HEART_BEAT = (byte) 0x12;

    /**
     * 信息包,蓝牙连接后的初始包
     */
    public static final byte P_INSTRUCT_INFO = (byte) 0x11;

    /**
     * 注册设备
     */
    public static final byte P_INSTRUCT_REGISTER = (byte) 0x13;

    /**
     * 普通开门(心跳包中开门)
     */
    public static final byte P_INSTRUCT_OPEN = (byte) 0x14;

    /**
     * 警报推送
     */
    public static final byte P_INSTRUCT_ALERT = (byte) 0x15;

    /**
     * 重置设备
     */
    public static final byte P_INSTRUCT_RECOVER_DEVICE = (byte) 0x16;
    /**
     * 设置IP地址
     */
    public static final byte P_INSTRUCT_SETTING_IP = (byte) 0x17;

    /**
     * 门口机密码验证
     */
    public static final byte P_INSTRUCT_DOOR_OPEN = (byte) 0x31;

    /**
     * 手机返回用户列表
     */
    public static final byte P_INSTRUCT_USER = (byte) 0x32;

    /**
     * 运营商验证结果
     */
    public static final byte P_INSTRUCT_PASSWORD_RESPONSE = (byte) 0x33;

    /**
     * SIM卡号推送
     */
    public static final byte P_INSTRUCT_SIM_CODE = (byte) 0x34;
    /**
     * Every builder in this class tags its frame with one of these P_ codes.
     */
    public static final byte P_INSTRUCT_PARSE_ID_CARD = (byte) 0x18;
    public static final byte P_INSTRUCT_PARSE_NFC = (byte) 0x19;
    public static final byte P_INSTRUCT_IMEI_CODE = (byte) 0x35;
    public static final byte P_INSTRUCT_CHECK_VERSION = 0x36;
    public static final byte P_INSTRUCT_UPGRADE_FIRMWARE = 0x37;
    public static final byte P_INSTRUCT_TRY_AGAIN = 0x38;
    public static final byte P_INSTRUCT_UPGRADE_RESULT = 0x39;
    public static final byte P_INSTRUCT_SYNC_LOCAL_PASSWORD = 0x40;
    public static final byte P_INSTRUCT_SYNC_LOCAL_PASSWORD_MODE = 0x51;
    public static final byte P_INSTRUCT_SYNC_LOCAL_PASSWORD_NEW = 0x52;
    public static final byte P_INSTRUCT_OPERATE_USER_PASSWORD = 0x53;
    public static final byte P_INSTRUCT_OPERATE_USER_FACE = 0x58;
    public static final byte P_INSTRUCT_REMOTE_RECOVER_DEVICE = 0x55;
    /**
     * generateOpenLog tags its open-record frames with this code.
     */
    public static final byte P_SUPER_INSTRUCT_OPEN = 0x54;

    //=========后端指令==================
    public static final byte INSTRUCT_INFO = 0x21;
    /**
     * No builder in this class uses any code from this second group as a frame instruction.
     */
    public static final byte INSTRUCT_HEART_BEAT = 0x22;
    public static final byte INSTRUCT_REGISTER = 0x23;
    public static final byte INSTRUCT_RECOVER_DEVICE = 0x26;
    public static final byte INSTRUCT_SETTING_IP = 0x27;
    public static final byte INSTRUCT_PARSE_ID_CARD = 0x28;
    public static final byte INSTRUCT_PARSE_NFC = 0x29;
    public static final byte INSTRUCT_DOOR_OPEN = 0x41;

    public static final byte INSTRUCT_PASSWORD_RESPONSE = 0x43;
    public static final byte INSTRUCT_SIM_CODE = 0x44;
    public static final byte INSTRUCT_IMEI_CODE = 0x45;
    public static final byte INSTRUCT_CHECK_VERSION = 0x46;
    public static final byte INSTRUCT_UPGRADE_FIRMWARE = 0x47;
    public static final byte INSTRUCT_TRY_AGAIN = 0x48;
    public static final byte INSTRUCT_UPGRADE_RESULT = 0x49;
    public static final byte INSTRUCT_REMOTE_RECOVER_DEVICE = 0x65;
    public static final byte INSTRUCT_SYNC_LOCAL_PASSWORD = 0x50;
    public static final byte INSTRUCT_SYNC_LOCAL_PASSWORD_MODE = 0x61;
    public static final byte INSTRUCT_SYNC_LOCAL_PASSWORD_NEW = 0x62;
    public static final byte INSTRUCT_OPERATE_USER_PASSWORD = 0x63;
    public static final byte INSTRUCT_OPERATE_USER_FACE = 0x68;
    public static final byte INSTRUCT_DELETE_ALERTLOGS = 0x25;
    public static final byte INSTRUCT_DELETE_OPENLOGS = 0x64;


    /**
     * 设备信息回复包
     *
     * @param id
     * @param deviceSign
     * @param power
     * @param state
     * @return
     */
    public static byte[] responseDeviceInfo(byte[] id, String deviceSign, byte power, byte state) {
        // The payload is the device id, then the power byte, then the state byte. readBytes copies
        // the written bytes into a new buffer, and that buffer's backing array becomes the frame
        // content.
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        buf.writeByte(power);
        buf.writeByte(state);
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_INFO, id, byteData.array());
    }

    /**
     * 设备心跳回复包
     *
     * @param id
     * @param deviceSign
     * @param power
     * @param state
     * @return
     */
    public static byte[] responseHeartbeat(byte[] id, String deviceSign, byte power, byte state) {
        // A null id is replaced with the current millisecond time packed into 6 bytes, which fills
        // the frame's time field. generateCode would fall back to the same kind of value.
        if (id == null) {
            id = BlueDataUtils.getTimes(String.valueOf(System.currentTimeMillis()), 6);
        }
        // 22 is only a starting capacity, and Netty grows the buffer if the device id needs more
        // room.
        ByteBuf buf = Unpooled.buffer(22);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        buf.writeByte(power);
        buf.writeByte(state);
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_HEART_BEAT, id, byteData.array());
    }

    /**
     * 注册设备回复包
     *
     * @param id
     * @param deviceSign
     * @param result
     * @param power
     * @return
     */
    public static byte[] responseRegisterDevice(byte[] id, String deviceSign, boolean result, byte power) {
        ByteBuf buf = Unpooled.buffer();
        // The success flag becomes a single byte, 1 or 0, at the start of the payload. Power and
        // the device id follow it.
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));

        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_REGISTER, id, byteData.array());
    }

    /**
     * 用户或者密码操作回复包
     *
     * @param id
     * @param deviceSign
     * @param result
     * @param power
     * @return
     */
    public static byte[] responseUserOrPassword(byte[] id, String deviceSign, boolean result, byte power, byte instruct) {
        ByteBuf buf = Unpooled.buffer();
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        // The caller's instruct byte is echoed after the device id. The frame itself is always
        // tagged P_INSTRUCT_OPERATE_USER_PASSWORD.
        buf.writeByte(instruct);

        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_OPERATE_USER_PASSWORD, id, byteData.array());
    }

    /**
     * 用户或者人脸操作回复包
     *
     * @param id
     * @param deviceSign
     * @param result
     * @param power
     * @return
     */
    public static byte[] responseUserOrFace(byte[] id, byte[] userId, String deviceSign, boolean result, byte power, byte instruct) {
        ByteBuf buf = Unpooled.buffer();
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        // userId is written as given, with no length prefix, between the result flag and power.
        // Its length therefore decides where the power byte lands.
        buf.writeBytes(userId);
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        buf.writeByte(instruct);
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_OPERATE_USER_FACE, id, byteData.array());
    }

    /**
     * 重置设备回复包
     * @param id
     * @param deviceSign
     * @param result
     * @param phone
     * @return
     */
    public static byte[] responseRecoverDevice(byte[] id, String deviceSign, boolean result, String phone) {
        ByteBuf buf = Unpooled.buffer();
        // Here the device id comes first and the result flag follows it, unlike the register, IP
        // and open replies.
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        // A null phone becomes eleven '0' characters, so the field keeps its length. getBytes uses
        // the platform default charset.
        if (phone == null) {
            phone = "00000000000";
        }
        buf.writeBytes(phone.getBytes());
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_RECOVER_DEVICE, id, byteData.array());
    }

    /**
     * 远程重置设备
     *
     * @param id
     * @param deviceSignd
     * @param result
     * @param phone
     * @param pwd
     * @return
     */
    public static byte[] responseRemoteRecoverDevice(byte[] id, String deviceSignd, boolean result, String phone, String pwd) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSignd));
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        if (phone == null) {
            phone = "00000000000";
        }
        buf.writeBytes(phone.getBytes());
        // A null password defaults to "000000". The password is hex-decoded rather than written as
        // text, unlike the phone field above.
        if (pwd == null) {
            pwd = "000000";
        }
        buf.writeBytes(BlueDataUtils.HexStringToBytes(pwd));

        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_REMOTE_RECOVER_DEVICE, id, byteData.array());
    }

    /**
     * 设置IP地址回复包
     *
     * @param id
     * @param deviceSign
     * @param result
     * @param power
     * @return
     */
    public static byte[] responseSettingIp(byte[] id, String deviceSign, boolean result, byte power) {
        ByteBuf buf = Unpooled.buffer();
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_SETTING_IP, id, byteData.array());
    }

    /**
     * 解析密码回复包
     * @param id
     * @param deviceSign
     * @param password
     * @param code
     * @param power
     * @return
     */
    public static byte[] responseParsePassword(byte[] id, String deviceSign, byte[] password, byte code, byte power) {
        ByteBuf buf = Unpooled.buffer();
        // Power leads this payload, followed by the device id, the caller's password bytes and the
        // code byte. The frame is tagged P_INSTRUCT_PARSE_NFC.
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        buf.writeBytes(password);
        buf.writeByte(code);
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_PARSE_NFC, id, byteData.array());
    }

    /**
     * 普通开门回复包
     * @param id
     * @param deviceSign
     * @param result
     * @param power
     * @return
     */
    public static byte[] responseOpen(byte[] id, String deviceSign, boolean result, byte power) {
        ByteBuf buf = Unpooled.buffer();
        if (result) {
            buf.writeByte(1);
        } else {
            buf.writeByte(0);
        }
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(deviceSign));
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_DOOR_OPEN, id, byteData.array());
    }

    /**
     * 双方约定开门记录回复规则
     *
     * @param userid
     * @param usertype
     * @param opentype
     * @param power
     * @param devid
     * @param passwd
     * @return
     */
    public static byte[] generateOpenLog(String userid, byte usertype, byte opentype, byte power, String devid, String passwd) {
        // The clock is read once, so the 4-byte seconds field in the payload and the 6-byte header
        // time describe the same second. For example, 12345678 ms becomes 12345 in both.
        long currentTime = System.currentTimeMillis();
        ByteBuf buf = Unpooled.buffer();
        // userid is written as default-charset bytes with no length prefix, so its byte length
        // decides where usertype sits.
        buf.writeBytes(userid.getBytes());
        buf.writeByte(usertype);
        buf.writeBytes(BlueDataUtils.getTimes(String.valueOf(currentTime / 1000), 4));
        buf.writeByte(opentype);
        buf.writeByte(power);
        buf.writeBytes(BlueDataUtils.getDeviceId(devid));
        // passwd is decoded from a hex string, not written as text, and it closes the payload
        // after the device id.
        buf.writeBytes(BlueDataUtils.HexStringToBytes(passwd));

        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_SUPER_INSTRUCT_OPEN, BlueDataUtils.getTimes(String.valueOf(currentTime / 1000), 6), byteData.array());
    }

    /**
     * 双方约定警报日志包
     *
     * @param alert_type
     * @param alert_level
     * @param alert_power
     * @param devid
     * @return
     */
    public static byte[] generateAlertLog(byte alert_type, byte alert_level, byte alert_power, String devid) {
        // The alert payload is the type, 4-byte seconds, device id, level and power. The header
        // time comes from the same clock reading.
        long currentTime = System.currentTimeMillis();
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(alert_type);
        buf.writeBytes(BlueDataUtils.getTimes(String.valueOf(currentTime / 1000), 4));
        buf.writeBytes(BlueDataUtils.getDeviceId(devid));
        buf.writeByte(alert_level);
        buf.writeByte(alert_power);

        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return generateCode(P_INSTRUCT_ALERT, BlueDataUtils.getTimes(String.valueOf(currentTime / 1000), 6), byteData.array());
    }

    /**
     * 生成加密指令
     *
     * @param instruct
     * @param id
     * @param data
     * @return
     */
    private synchronized static byte[] generateCode(int instruct, byte[] id, byte[] data) {
        // The content block is the instruction byte followed by the payload. A 10-byte payload
        // gives an 11-byte block.
        byte[] newArray = new byte[data.length + 1];
        newArray[0] = (byte) instruct;
        System.arraycopy(data, 0, newArray, 1, data.length);
        // nextInt(255) returns 0 to 254, so the key byte is never 0xFF.
        byte zoro = (byte) random.nextInt(255);
        // The caller's id fills the time slot. When the id is null, the current millisecond time
        // packed into 6 bytes is used instead.
        byte[] timebyte = id == null ? BlueDataUtils.getTimes(System.currentTimeMillis() + "", 6) : id;
        // The length counts the instruction byte plus the payload. It excludes the heads, key,
        // time field and check byte.
        byte[] lenbyte = ByteConvert.ushortToBytes(newArray.length);
        //数据加密
        for (int i = 0; i < newArray.length; i++) {
            // Each byte first has ((length - i) XOR key) subtracted, then is XORed with (i XOR
            // key), keeping only the low 8 bits. For example, with length 3 and key 0x10, byte 0
            // of value 0x11 becomes 0x11 - 0x13 = 0xFE, then 0xFE ^ 0x10 = 0xEE. Reversing it
            // takes the XOR first and then the addition, using the same key and index.
            newArray[i] -= (newArray.length - i) ^ zoro;
            newArray[i] ^= (byte) i ^ zoro;
        }
        // The check byte is the XOR of the instruction, the key, every time/id byte, both length
        // bytes and every scrambled byte. The two head bytes are excluded.
        byte check = 0;
        check = (byte) (((byte) instruct) ^ check);
        check ^= zoro;
        for (byte b : timebyte) {
            check ^= b;
        }
        for (byte b : lenbyte) {
            check ^= b;
        }
        for (byte b : newArray) {
            check ^= b;
        }
        // 13 counts two heads, the instruction, the key, 6 time bytes, 2 length bytes and the
        // check byte. It is only an initial capacity, so a longer id still fits.
        ByteBuf buf = Unpooled.buffer(13 + newArray.length);
        buf.writeByte(S_HEAD);
        buf.writeByte(S_HEAD);
        // writeByte keeps the low 8 bits of instruct. The clear-text instruction here equals the
        // unscrambled value of the block's first byte.
        buf.writeByte(instruct);
        buf.writeByte(zoro);
        buf.writeBytes(timebyte);
        buf.writeBytes(lenbyte);
        buf.writeBytes(newArray);
        buf.writeByte(check);

        // The assembled frame is copied out of the working buffer, and its backing array is
        // returned to the builder that called.
        ByteBuf byteData = buf.readBytes(buf.readableBytes());
        return byteData.array();
    }
}
