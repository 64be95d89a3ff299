/*
 * Transport contract: BluetoothBinder forwards its connect, connection check, disconnect, write,
 * key and teardown calls to whichever implementation is active.
 */
package com.pelretra.btlib.bluetooth;

public interface BluetoothBinderInterface {

    void onDestroy();

    boolean connectDevice(String address);

    boolean isConnectedDevice(String address);

    void disConnectDevice();

    boolean writeBluetoothData(byte[] data);

    void setKey(String key);
}
