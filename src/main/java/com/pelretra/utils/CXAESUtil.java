package com.pelretra.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over Base64 text, with the key and IV given as UTF-8 strings, each cut or
 * zero-padded to the 16 bytes AES-128 takes.
 */
public class CXAESUtil {

    private CXAESUtil() {
    }

    /**
     * Returns the decrypted UTF-8 text, or null when the input cannot be decoded or decrypted.
     */
    public static String Decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // copyOf cuts a longer key or IV to its first 16 bytes and pads a shorter one with
            // zeros. A 5-byte key gets 11 zero bytes.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
            // A wrong key or IV, bad Base64 or a null argument all end in the catch below and
            // return null.
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
