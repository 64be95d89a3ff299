/*
 * Produces lowercase hex MD5 digests of a string or of a file's contents. Each call gets its own
 * MessageDigest, so calls share no state.
 */
package com.pelretra.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制字符串
 */
public class MD5Util {

    public static String MD5(String str) {
        MessageDigest digest = getDigest();
        // getBytes uses the platform default charset, so non-ASCII text is hashed as that
        // encoding's bytes.
        digest.update(str.getBytes());
        return toHex(digest.digest());
    }

    /**
     * 文件的MD5，读取失败返回null
     */
    public static String getFileMD5(File file) {
        MessageDigest digest = getDigest();
        // Reads in 8 KB chunks, so a large file is hashed without being loaded whole.
        byte[] buffer = new byte[8192];
        int len;
        try (InputStream in = new FileInputStream(file)) {
            while ((len = in.read(buffer)) != -1) {
                // Only the len bytes just read are fed in, not the stale rest of the buffer.
                digest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff with %02x gives two digits per byte, so -1 becomes ff and 10 becomes 0a, for
            // 32 characters in all.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
