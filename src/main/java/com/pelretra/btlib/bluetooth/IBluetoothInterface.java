/*
 * Declares the Bluetooth operations an implementation must provide: writing instruction bytes,
 * starting and stopping a low-energy scan with the caller's LeScanCallback, enabling the adapter,
 * connecting by address and tearing down. It also passes a Message to registered
 * BlueNotifyListener objects, which are kept in separate ordinary and sync registrations.
 */
package com.pelretra.btlib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

public interface IBluetoothInterface {
    public boolean writeBluetoothData(byte[] mInstruction);

    public boolean startScanner(BluetoothAdapter.LeScanCallback callback);

    public boolean stopScanner(BluetoothAdapter.LeScanCallback callback);

    public void enableBluetooth(boolean enable);

    public boolean connectDevices(String address);

    public void disConnectDevices();

    public boolean isEnable();

    public void onDestroy();

    public void traverseListener(Message msg);

    /**
     * This overload's extra boolean flag has a meaning left to the implementation.
     */
    public void traverseListener(Message msg, boolean b);

    public <T extends BlueNotifyListener> void addNotifyListener(T notifyListener);

    public void removeNotifyListener(BlueNotifyListener notifyListener);

    <T extends BlueNotifyListener> void addSyncNotifyListener(T notifyListener);

    void removeSyncNotifyListener(BlueNotifyListener notifyListener);
}
