/*
 * Computes a one-byte CRC over a whole array, bit by bit, starting from the lowest bit.
 */
package com.pelretra.utils;

/**
 * CRC-8/MAXIM 校验（多项式 x^8+x^5+x^4+1，反向 0x8C，初值0）
 */
public class CRC8 {

    public static byte calcCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // & 0xff stops sign extension: byte -1 would otherwise XOR in 0xFFFFFFFF instead of
            // 0xFF.
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return (byte) crc;
    }
}
