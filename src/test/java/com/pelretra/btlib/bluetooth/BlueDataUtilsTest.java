/*
 * Checks BlueDataUtils frame building and conversions. A response frame is taken apart into
 * header, instruction, mask byte, package times, two-byte length, masked data and a trailing XOR
 * checksum. getTimes is checked for padding, cutting and zero, and device ids for a round trip
 * through a 20-byte field.
 */
package com.pelretra.btlib.bluetooth;

import com.pelretra.btlib.utils.ByteConvert;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BlueDataUtilsTest {

    @Test
    public void responseFrameCarriesHeaderLengthChecksumAndMaskedData() {
        byte[] packageTimes = {1, 2, 3, 4, 5, 6};
        byte[] frame = BlueDataUtils.responseOpenLogs(packageTimes);

        assertEquals(BlueDataUtils.F_HEAD, frame[0]);
        assertEquals(BlueDataUtils.S_HEAD, frame[1]);
        assertEquals(BlueDataUtils.INSTRUCT_REPONSE_OPEN_LOGS, frame[2]);
        assertArrayEquals(packageTimes, Arrays.copyOfRange(frame, 4, 10));
        // Bytes 10 and 11 hold the data length: the instruction byte plus five more. Twelve header
        // bytes, the data and one checksum byte give 13 + len.
        int len = ByteConvert.bytesToUshort(Arrays.copyOfRange(frame, 10, 12));
        assertEquals(1 + 5, len);
        assertEquals(13 + len, frame.length);

        byte verify = 0;
        // The last byte must equal the XOR of every byte before it.
        for (int i = 0; i < frame.length - 1; i++) {
            verify ^= frame[i];
        }
        assertEquals(verify, frame[frame.length - 1]);

        // undo the mask: the first data byte is the instruct again
        byte xor = frame[3];
        byte[] data = Arrays.copyOfRange(frame, 12, 12 + len);
        for (int i = 0; i < len; i++) {
            // Undoes the mask for byte i: XOR with (i ^ mask byte), then add ((len - i) ^ mask
            // byte), each step wrapping within a byte.
            data[i] = (byte) (data[i] ^ ((byte) i ^ xor));
            data[i] = (byte) (data[i] + ((byte) (len - i) ^ xor));
        }
        assertEquals(BlueDataUtils.INSTRUCT_REPONSE_OPEN_LOGS, data[0]);
    }

    @Test
    public void timesArePaddedCutOrMarkedEmpty() {
        // 256 is 0x100, written big-endian in five bytes with leading zeros: 0, 0, 0, 1, 0.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0}, BlueDataUtils.getTimes("256", 5));
        // Too few bytes keep the low end, so 0x123456 in two bytes is 0x34, 0x56.
        assertArrayEquals(new byte[]{0x34, 0x56}, BlueDataUtils.getTimes(String.valueOf(0x123456), 2));
        // Zero is not written as zero bytes but marked with all 0xFF (-1).
        assertArrayEquals(new byte[]{-1, -1, -1}, BlueDataUtils.getTimes("0", 3));
    }

    @Test
    public void deviceIdIsFilledTo20BytesAndReadBack() {
        byte[] id = BlueDataUtils.getDeviceId("NB123");
        assertEquals(20, id.length);
        // Bytes after the five characters are filled with 0xFF, and reading back drops them.
        assertEquals((byte) 0xff, id[5]);
        assertEquals("NB123", BlueDataUtils.getStringFromByte(id));
        // HexStringToBytes skips spaces and accepts both cases, while bytesToHexString writes
        // lowercase.
        assertEquals("00ff7f", BlueDataUtils.bytesToHexString(BlueDataUtils.HexStringToBytes("00 FF 7f")));
    }
}
