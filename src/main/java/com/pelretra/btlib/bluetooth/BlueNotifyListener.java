/*
 * Callback that receives each Message BluetoothBinder dispatches to its registered listeners.
 */
package com.pelretra.btlib.bluetooth;

import android.os.Message;

public interface BlueNotifyListener {
    void onNotify(Message notify);
}
