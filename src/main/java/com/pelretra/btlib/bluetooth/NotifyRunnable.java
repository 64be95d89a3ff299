package com.pelretra.btlib.bluetooth;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands one notification to the listeners of a list when run (BluetoothBinder posts it to the
 * main thread). A listener removed by an earlier one during the same run is skipped.
 */
public class NotifyRunnable implements Runnable {
    private List<BlueNotifyListener> listeners;
    private Message notify;

    public void setListeners(List<BlueNotifyListener> listeners) {
        this.listeners = listeners;
    }

    public void setNotify(Message notify) {
        this.notify = notify;
    }

    @Override
    public void run() {
        // Nothing happens until a list has been set.
        if (listeners == null) {
            return;
        }
        try {
            // A copy is iterated, so listeners may add or remove others during the loop.
            for (BlueNotifyListener listener : new ArrayList<>(listeners)) {
                if (listener != null && listeners.contains(listener)) {
                    listener.onNotify(notify);
                }
            }
        } catch (Exception e) {
            // An exception from one listener ends this run, and the listeners after it are not
            // called.
            e.printStackTrace();
        }
    }
}
