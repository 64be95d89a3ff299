/*
 * Every public method goes through toBytes or toLong, which handle the lowest len bytes of a long
 * in big-endian order.
 */
package com.pelretra.btlib.utils;

/**
 * Conversions between numbers and bytes, big-endian (most significant byte first) as in the lock
 * frames.
 */
public class ByteConvert {

    public static byte[] shortToBytes(short n) {
        return toBytes(n, 2);
    }

    /**
     * The low 16 bits of n as two bytes.
     */
    public static byte[] shortToByte(int n) {
        return toBytes(n, 2);
    }

    public static byte[] ushortToBytes(int n) {
        return toBytes(n, 2);
    }

    public static byte[] intToBytes(int n) {
        return toBytes(n, 4);
    }

    public static short bytesToShort(byte[] b) {
        return (short) toLong(b, 2);
    }

    public static int bytesToUshort(byte[] b) {
        return (int) toLong(b, 2);
    }

    public static long bytesToUint(byte[] b) {
        return toLong(b, 4);
    }

    public static long bytesToLong(byte[] b) {
        return toLong(b, 8);
    }

    /**
     * Fills from the last byte backwards, keeping the low 8 bits each time. For example, 0x1234
     * with len 2 gives {0x12, 0x34}; bits above len bytes are dropped.
     */
    private static byte[] toBytes(long n, int len) {
        byte[] b = new byte[len];
        for (int i = len - 1; i >= 0; i--) {
            b[i] = (byte) n;
            n >>= 8;
        }
        return b;
    }

    /**
     * Reads only the first len bytes of the array. {0xFF, 0xFE} gives 0xFFFE, which is 65534 from
     * bytesToUshort and -2 from bytesToShort.
     */
    private static long toLong(byte[] b, int len) {
        long n = 0;
        for (int i = 0; i < len; i++) {
            n = (n << 8) | (b[i] & 0xFF);
        }
        return n;
    }
}
