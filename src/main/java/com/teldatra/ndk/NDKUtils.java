/*
 * Single shared entry point to native AES and Bluetooth encrypt and decrypt routines, which live
 * in the encrypt_lib library loaded once when the class initializes.
 */
package com.teldatra.ndk;

public class NDKUtils {
    private volatile static NDKUtils mInstance = null;

    /**
     * 当前类为单例模式
     */
    public static NDKUtils getInstance() {
        // The volatile field lets this unlocked check see only a fully built instance, and the
        // second check stops two threads that both saw null from creating two.
        if (mInstance == null) {
            synchronized (NDKUtils.class) {
                if (mInstance == null) {
                    mInstance = new NDKUtils();
                }
            }
        }

        return mInstance;
    }

    private NDKUtils() {

    }

    /**
     * AES加密
     */
    public native byte[] aesEncrypt(byte[] encryByte);

    /**
     * AES解密
     */
    public native byte[] aesDecode(byte[] decryByte);

    // 加载本地加解密库
    static {
        System.loadLibrary("encrypt_lib");
    }

    /**
     * 蓝牙的加密算法
     */
    public native byte[] bluetoothEncrypt(byte[] bytes, byte id);

    /**
     * 蓝牙的解密算法
     */
    public native byte[] bluetoothDecode(byte[] bytes, byte id);
}
