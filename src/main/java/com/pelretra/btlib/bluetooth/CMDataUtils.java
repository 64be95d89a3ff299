/*
 * Builds and checks frames for the CM link: two header bytes AA 01, a rolling sequence byte, a
 * function id, an object id, a two-byte payload length, the payload, and a CRC8 over everything
 * before it. Command helpers assemble a payload and hand it to generateCode. parseCode reverses
 * the layout and returns a CMBTPackageResult only when the CRC matches. The static sequence
 * counter is shared by every builder and guarded by generateCode's class lock.
 */
package com.pelretra.btlib.bluetooth;

import com.pelretra.btlib.bean.TimeEffectParams;
import com.pelretra.btlib.bean.cmresult.CMBTPackageResult;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.utils.CRC8;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class CMDataUtils {

    public static final String TAG = "CMDataUtils";

    public static final byte F_HEAD = (byte) 0xAA;

    public static final byte S_HEAD = 0x01;


    /**
     * Function ids fill the fourth frame byte.
     */
    public static final byte FUNCTION_BASE = 0x01;
    public static final byte FUNCTION_FINGERPRINT = 0x03;
    public static final byte FUNCTION_DIGIT = 0x04;
    public static final byte FUNCTION_OTHER = 0x05;
    public static final byte FUNCTION_TEST = 0x09;
    public static final byte FUNCTION_BROADCAST = 0x10;
    public static final byte FUNCTION_UNBIND = 0x11;
    public static final byte FUNCTION_DOORBELL = 0x12;
    public static final byte FUNCTION_BIND = 0x13;

    /**
     * Object ids fill the fifth frame byte; the fingerprint helpers use 1 create, 2 delete, 4
     * update, 5 cancel and 6 query.
     */
    public static final byte OBJECT_ID_1 = 0x01;
    public static final byte OBJECT_ID_2 = 0x02;
    public static final byte OBJECT_ID_3 = 0x03;
    public static final byte OBJECT_ID_4 = 0x04;
    public static final byte OBJECT_ID_5 = 0x05;
    public static final byte OBJECT_ID_6 = 0x06;
    public static final byte OBJECT_ID_7 = 0x07;
    public static final byte OBJECT_ID_8 = 0x08;
    public static final byte OBJECT_ID_9 = 0x09;
    public static final byte OBJECT_ID_A = 0x0A;
    public static final byte OBJECT_ID_B = 0x0B;
    public static final byte OBJECT_ID_C = 0x0C;
    public static final byte OBJECT_ID_D = 0x0D;
    public static final byte OBJECT_ID_E = 0x0E;
    public static final byte OBJECT_ID_F = 0x0F;

    /**
     * Sequence byte. generateCode bumps it before each frame, so frames carry 1, 2, … 255, then 0,
     * 1 again.
     */
    private static int increment = 0;

    /**
     * FUNCTION_BASE
     */
    public static void openDoor() {
        generateCode(FUNCTION_BASE, OBJECT_ID_1, new byte[]{});
    }

    public static void setNormally() {
        generateCode(FUNCTION_BASE, OBJECT_ID_2, new byte[]{});
    }

    /**
     * Types 0x00–0x02 produce 10 bytes: start year, month, day, hour and minute, then the same
     * five for the end. Type 0x03 produces 5 bytes: the loop value, then start and end hour and
     * minute. Any other type yields an empty array. writeByte keeps only the low 8 bits of each
     * value.
     */
    public static byte[] createTime(byte effectType, TimeEffectParams timeEffectParams) {
        ByteBuf timeBuffer = null;
        switch (effectType) {
            case 0x00:
            case 0x01:
            case 0x02:
                timeBuffer = Unpooled.buffer(10);
                timeBuffer.writeByte(timeEffectParams.getStartYear());
                timeBuffer.writeByte(timeEffectParams.getStartMonth());
                timeBuffer.writeByte(timeEffectParams.getStartDay());
                timeBuffer.writeByte(timeEffectParams.getStartHours());
                timeBuffer.writeByte(timeEffectParams.getStartMinute());
                timeBuffer.writeByte(timeEffectParams.getEndYear());
                timeBuffer.writeByte(timeEffectParams.getEndMonth());
                timeBuffer.writeByte(timeEffectParams.getEndDay());
                timeBuffer.writeByte(timeEffectParams.getEndHours());
                timeBuffer.writeByte(timeEffectParams.getEndMinute());
                break;
            case 0x03:
                timeBuffer = Unpooled.buffer(5);
                timeBuffer.writeByte(timeEffectParams.getLoop());
                timeBuffer.writeByte(timeEffectParams.getStartHours());
                timeBuffer.writeByte(timeEffectParams.getStartMinute());
                timeBuffer.writeByte(timeEffectParams.getEndHours());
                timeBuffer.writeByte(timeEffectParams.getEndMinute());
                break;
        }

        if (timeBuffer == null) {
            return new byte[]{};
        } else {
            return timeBuffer.readBytes(timeBuffer.readableBytes()).array();
        }
    }

    /**
     * FUNCTION_FINGERPRINT
     */
    public static void createFingerpint(boolean isAlert, byte name, byte effectType, byte[] effectTime) {
        //AA 01 01 03 01 00 00
        //AA 01 00 03 01 00 00  15
        ByteBuf byteBuf = Unpooled.buffer(3 + effectTime.length);
        // The payload is 3 + effectTime.length bytes, and the buffer is sized to exactly that so
        // array() returns just the payload; effectTime must not be null here.
        if (isAlert) {
            byteBuf.writeByte(1);
        } else {
            byteBuf.writeByte(0);
        }
        byteBuf.writeByte(name);
        byteBuf.writeByte(effectType);
        byteBuf.writeBytes(effectTime);
        // The alert flag, name, effect type and effectTime are framed together.
        generateCode(FUNCTION_FINGERPRINT, OBJECT_ID_1, byteBuf.array());
    }

    /**
     * A null effectTime is allowed and gives a one-byte payload holding only deleteType.
     */
    public static void deleteFingerpints(byte deleteType, byte[] effectTime) {
        ByteBuf byteBuf = null;
        if (effectTime != null) {
            byteBuf = Unpooled.buffer(1 + effectTime.length);
            byteBuf.writeByte(deleteType);
            byteBuf.writeBytes(effectTime);
        } else {
            byteBuf = Unpooled.buffer(1);
            byteBuf.writeByte(deleteType);
        }
        byte[] deleteData = byteBuf.array();
        generateCode(FUNCTION_FINGERPRINT, OBJECT_ID_2, deleteData);
    }

    /**
     * Same payload layout as createFingerpint, sent under object id 4.
     */
    public static void updateFingerpint(boolean isAlert, byte name, byte effectType, byte[] effectTime) {
//        AA 01 00 03 04 00 01 01 00 00 16 07 04 11 35 16 07 04 12 35 dd
        ByteBuf byteBuf = Unpooled.buffer(3 + effectTime.length);
        if (isAlert) {
            byteBuf.writeByte(1);
        } else {
            byteBuf.writeByte(0);
        }
        byteBuf.writeByte(name);
        byteBuf.writeByte(effectType);
        byteBuf.writeBytes(effectTime);
        generateCode(FUNCTION_FINGERPRINT, OBJECT_ID_4, byteBuf.array());
    }

    /**
     * One-byte payload, so its frame is 9 bytes.
     */
    public static void cancelFingerpint(byte befId) {
        //AA 01 00 03 05 00 01 00 C1
        generateCode(FUNCTION_FINGERPRINT, OBJECT_ID_5, new byte[]{befId});
    }

    /**
     * The empty payload gives an 8-byte frame with a zero length field.
     */
    public static void queryFingerpints() {
        generateCode(FUNCTION_FINGERPRINT, OBJECT_ID_6, new byte[]{});
    }

    /**
     * Synchronized so the counter step and the frame that carries it cannot interleave between
     * threads. The frame is data.length + 8 bytes: 7 header bytes plus the CRC. writeShort stores
     * the length big-endian and keeps only its low 16 bits, so the field matches the payload only
     * up to 65535 bytes.
     */
    private synchronized static byte[] generateCode(byte function_id, byte object_id, byte[] data) {
        if (increment < 255) {
            increment++;
        } else {
            increment = 0;
        }

        ByteBuf byteBuf = Unpooled.buffer(data.length + 8);
        byteBuf.writeByte(F_HEAD);
        byteBuf.writeByte(S_HEAD);
        byteBuf.writeByte(increment);
        byteBuf.writeByte(function_id);
        byteBuf.writeByte(object_id);
        byteBuf.writeShort(data.length);
        byteBuf.writeBytes(data);
        // getBytes copies without moving the reader index, so the CRC covers header and payload,
        // and the final readBytes still starts from the first header byte.
        byte[] fordVerify = new byte[byteBuf.readableBytes()];
        byteBuf.getBytes(0, fordVerify);
        byte vCode = CRC8.calcCrc8(fordVerify);
        byteBuf.writeByte(vCode);
        return byteBuf.readBytes(byteBuf.readableBytes()).array();
    }

    /**
     * The two header bytes are not checked. Offsets are: 2 sequence, 3 function, 4 object, 5–6
     * length, payload from 7, and CRC at 7 + length; bytes after the CRC are ignored. For example,
     * an 8-byte frame with length 0 has its CRC computed over bytes 0–6 and compared with byte 7.
     * Null input, a length reaching past the array, or a CRC mismatch all yield null.
     */
    public static CMBTPackageResult parseCode(byte[] data) {
        CMBTPackageResult cmbtPackageResult = null;
        try {
            if (data.length < 8){
                return null;
            }
            int index = 2;
            byte index_ = data[index++];
            byte functionId = data[index++];
            byte objectId = data[index++];
            byte[] lens = new byte[2];
            System.arraycopy(data, index++, lens, 0, 2);
            // The arraycopy line already advanced index once; this second step moves it past the
            // other length byte to the payload start.
            index++;
            byte[] dateByte = new byte[ByteConvert.bytesToUshort(lens)];
            System.arraycopy(data, index, dateByte, 0, dateByte.length);
            index += dateByte.length;
            byte verify = data[index];
            byte[] forVerifyData = new byte[7 + ByteConvert.bytesToUshort(lens)];
            System.arraycopy(data, 0, forVerifyData, 0, forVerifyData.length);
            byte vCode = CRC8.calcCrc8(forVerifyData);
            if (vCode == verify) {
                cmbtPackageResult = new CMBTPackageResult();
                cmbtPackageResult.setIndex(index_);
                cmbtPackageResult.setFunId(functionId);
                cmbtPackageResult.setObjId(objectId);
                cmbtPackageResult.setLens(lens);
                cmbtPackageResult.setData(dateByte);
                cmbtPackageResult.setVerify(verify);
                cmbtPackageResult.setOriginPackage(data);
                return cmbtPackageResult;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

}
