/*
 * Keeps one process-wide Bluetooth entry point that owns the adapter, one active transport and two
 * listener lists. The transport is BleBinder by default and is replaced by getInstance when
 * another mode is asked for. Connect, disconnect, write and key calls are forwarded to the active
 * transport, which is constructed with this singleton. Adapter on/off broadcasts, and any Message
 * passed to traverseListener, are fanned out to both lists: notifyList entries run later on the
 * HandleUtils handler, and notifySyncList entries run at once on the calling thread. Both lists
 * are guarded by the instance lock.
 */
package com.pelretra.btlib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelretra.btlib.bluetooth.binder.BleBinder;
import com.pelretra.btlib.bluetooth.binder.CMBinder;
import com.pelretra.btlib.bluetooth.binder.SPPBinder;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothBinder extends BroadcastReceiver implements IBluetoothInterface {
    public static final String TAG = "BluetoothBinder";

    /**
     * Mode values passed to getInstance and BluetoothFactory.newBinder; UNKNOW_MODE means keep
     * whatever transport is active.
     */
    public static final int UNKNOW_MODE = 0;

    public static final int SPP_MODE = 1;

    public static final int BLE_MODE = 2;

    public static final int CM_MODE = 3;

    /**
     * Listeners notified through a NotifyRunnable posted to the HandleUtils handler.
     */
    private List<com.pelretra.btlib.bluetooth.BlueNotifyListener> notifyList;
    /**
     * Listeners called directly on the thread that raises the notification, iterated over a copy.
     */
    private List<com.pelretra.btlib.bluetooth.BlueNotifyListener> notifySyncList;
    private BluetoothAdapter adapter;

    private BluetoothBinderInterface bluetoothBinderInterface;

    /**
     * Replacing a transport first runs this binder's onDestroy, which cancels any discovery and
     * tears down the current transport before the new one is stored.
     */
    public void setBluetoothBinderInterface(BluetoothBinderInterface bluetoothBinderInterface){
        if(this.bluetoothBinderInterface != null){
            onDestroy();
        }
        this.bluetoothBinderInterface = bluetoothBinderInterface;
    }

    private BluetoothBinderInterface getBluetoothBinderInterface(){
        return this.bluetoothBinderInterface;
    }

    private ExecutorService executorService;

    /**
     * Only reachable through getInstance. The adapter stays null when no BluetoothManager exists,
     * and every adapter method checks for that. The receiver is registered on the application
     * context, so it is not tied to the lifetime of a caller's activity.
     */
    private BluetoothBinder(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
        //init list
        notifyList = new ArrayList<>();
        notifySyncList = new ArrayList<>();

        bluetoothBinderInterface = BluetoothFactory.newBLEBinder(context,this);

        // Runs writes requested from non-main threads; a cached pool creates threads on demand.
        executorService = Executors.newCachedThreadPool();

        context.getApplicationContext().registerReceiver(BluetoothBinder.this, makeBluetoothFilters());
    }

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile BluetoothBinder mInstance;

    //注册蓝牙开关广播
    private IntentFilter makeBluetoothFilters() {
        // Only ACTION_STATE_CHANGED has a case in onReceive; the other registered actions arrive
        // but match nothing.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        return intentFilter;
    }

    /**
     * Returns false for an empty address, a missing transport or a disabled adapter; otherwise the
     * transport decides.
     */
    public synchronized boolean isConnectedDevice(String address){
        if(TextUtils.isEmpty(address)){
            return false;
        }
        if(bluetoothBinderInterface == null){
            return false;
        }
        return isEnable() && bluetoothBinderInterface.isConnectedDevice(address);
    }

    public static BluetoothBinder getInstance(Context context) {
        return getInstance(context,UNKNOW_MODE);
    }

    /**
     * Creates the singleton on the first call, using the application context, then adjusts the
     * transport. For example, with BleBinder active and mode SPP_MODE, no instanceof check
     * matches, so a new SPPBinder is built and setBluetoothBinderInterface destroys the BLE one
     * first. Asking for BLE_MODE while BleBinder is active returns the instance unchanged. The
     * factory receives the caller's context exactly as passed.
     */
    public static BluetoothBinder getInstance(Context context, int mode) {
        if (mInstance == null) {
            synchronized (BluetoothBinder.class) {
                if (mInstance == null) {
                    mInstance = new BluetoothBinder(context.getApplicationContext());
                }
            }
        }
        if (mode == UNKNOW_MODE){
            return mInstance;
        }
        BluetoothBinderInterface bluetoothBinderInterface = mInstance.getBluetoothBinderInterface();
        if(bluetoothBinderInterface == null){
            mInstance.setBluetoothBinderInterface(BluetoothFactory.newBinder(context,mInstance,mode));
        } else {
            if(bluetoothBinderInterface instanceof BleBinder && mode == BLE_MODE){
                return mInstance;
            }
            if(bluetoothBinderInterface instanceof SPPBinder && mode == SPP_MODE){
                return mInstance;
            }
            if(bluetoothBinderInterface instanceof CMBinder && mode == CM_MODE){
                return mInstance;
            }
            mInstance.setBluetoothBinderInterface(BluetoothFactory.newBinder(context,mInstance,mode));
        }
        return mInstance;
    }

    /**
     * The field keeps pointing at the destroyed transport, and the receiver and executor stay in
     * place.
     */
    @Override
    public void onDestroy() {
        LgUtil.d(TAG, "adapter.isDiscovering()=" + (adapter != null && adapter.isDiscovering()));
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (bluetoothBinderInterface != null) {
            bluetoothBinderInterface.onDestroy();
        } else {
            LgUtil.d(TAG, "bluetoothBinderInterface==null");
        }
    }

    /**
     * Ignores null and any entry already present by equals, so adding the same listener twice
     * still yields one callback per message.
     */
    public <T extends BlueNotifyListener> void addNotifyListener(T notifyListener) {
        if (notifyListener == null) {
            return;
        }
        synchronized (this) {
            if (!notifyList.contains(notifyListener)) {
                notifyList.add(notifyListener);
            }
        }
    }

    public <T extends BlueNotifyListener> void addSyncNotifyListener(T notifyListener) {
        if (notifyListener == null) {
            return;
        }
        synchronized (this) {
            if (!notifySyncList.contains(notifyListener)) {
                notifySyncList.add(notifyListener);
            }
        }

    }

    public void removeNotifyListener(com.pelretra.btlib.bluetooth.BlueNotifyListener notifyListener) {
        if (notifyListener == null) {
            return;
        }
        synchronized (this) {
            notifyList.remove(notifyListener);
        }
    }

    public void removeSyncNotifyListener(com.pelretra.btlib.bluetooth.BlueNotifyListener notifyListener) {
        if (notifyListener == null) {
            return;
        }
        synchronized (this) {
            notifySyncList.remove(notifyListener);
        }
    }

    public boolean isEnable() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Does nothing without an adapter. enable and disable return before the state changes, and
     * progress arrives through onReceive as OPENING/ENABLE or CLOSING/DISABLE notifications.
     */
    public void enableBluetooth(boolean enable) {
        if (adapter == null) {
            return;
        }
        if (enable) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /**
     * 开启搜索
     */
    public boolean startScanner(BluetoothAdapter.LeScanCallback scannerFilter) {
        LgUtil.d(TAG, "startScanner:adapter");
        if (adapter == null) {
            LgUtil.d(TAG, "startScanner:adapter==null");
            return false;
        }

        // On failure the same callback is passed to stopLeScan, so no registration for it is left
        // behind, and false is returned.
        boolean scan = adapter.startLeScan(scannerFilter);
        LgUtil.d(TAG, "startScanner:adapter!=null===" +scan);
        if (!scan) {
            adapter.stopLeScan(scannerFilter);
        }
        return scan;
    }

    /**
     * Returns true whenever an adapter exists, whether or not a scan was running.
     */
    public boolean stopScanner(BluetoothAdapter.LeScanCallback scannerFilter) {
        if (adapter == null) {
            return false;
        }
        adapter.stopLeScan(scannerFilter);
        return true;
    }

    /**
     * Needs a non-empty address, a transport and an enabled adapter; the address is logged at
     * error level.
     */
    public boolean connectDevices(String address) {
        if (TextUtils.isEmpty(address)) {
            LgUtil.e(TAG, "connectDevice:address is null");
            return false;
        }
        if (bluetoothBinderInterface == null) {
            LgUtil.e(TAG, "connectDevice:bluetoothBinderInterface is null");
            return false;
        }
        LgUtil.e(TAG, "connectDevice:address=" + address);
        return isEnable() && bluetoothBinderInterface.connectDevice(address);
    }

    /**
     * 主动断开连接
     */
    public void disConnectDevices() {
        if (bluetoothBinderInterface == null) {
            return;
        }
        bluetoothBinderInterface.disConnectDevice();
    }

    /**
     * 蓝牙发送数据
     */
    public boolean writeBluetoothData(final byte[] data) {
        // Returns false only when the executor is missing or shut down. Off the main thread the
        // write is queued and true comes back before it runs. The transport's own boolean result
        // is dropped on both paths. The queued task reads bluetoothBinderInterface when it runs,
        // so a transport switched in between receives the data.
        if (executorService == null || executorService.isShutdown()
                || executorService.isTerminated()) {
            return false;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            //不是主线程
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    bluetoothBinderInterface.writeBluetoothData(data);
                }
            });
        } else {
            bluetoothBinderInterface.writeBluetoothData(data);
        }
        return true;
    }

    @Override
    public void traverseListener(Message notify) {
        // Main-thread listeners are queued rather than called, so when this runs on the main
        // thread the sync listeners below finish first.
        NotifyRunnable notifyRunnable = new NotifyRunnable();
        notifyRunnable.setListeners(notifyList);
        notifyRunnable.setNotify(notify);
        //添加到主线程runnable中执行毁掉
        HandleUtils.getInstance().post(notifyRunnable);
        traverseSyncListener(notify);
    }

    //异步执行,不一定是主线程
    private void traverseSyncListener(Message notify) {
        // Copying under the lock lets listeners add or remove themselves during callbacks without
        // a ConcurrentModificationException. Null entries are removed from the real list. An
        // exception from one listener ends the loop, so later listeners miss that message.
        try {
            List<com.pelretra.btlib.bluetooth.BlueNotifyListener> syncListeners;
            synchronized (this) {
                syncListeners = new ArrayList<>(notifySyncList);
            }
            Iterator<com.pelretra.btlib.bluetooth.BlueNotifyListener> iterator = syncListeners.iterator();
            while (iterator.hasNext()) {
                com.pelretra.btlib.bluetooth.BlueNotifyListener next = iterator.next();
                if (next == null) {
                    synchronized (this) {
                        notifySyncList.remove(null);
                    }
                } else {
                    next.onNotify(notify);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param promptly true 及时返回数据，不跟随其他状态
     */
    @Override
    public void traverseListener(Message notify, boolean promptly) {
        // With promptly false this behaves like the plain traverseListener. With true the runnable
        // jumps to the front of the handler queue and sync listeners are not called at all.
        if (!promptly) {
            traverseListener(notify);
            return;
        }
        NotifyRunnable notifyRunnable = new NotifyRunnable();
        notifyRunnable.setListeners(notifyList);
        notifyRunnable.setNotify(notify);
        //添加到主线程runnable中执行毁掉
        HandleUtils.getInstance().postAtFrontOfQueue(notifyRunnable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED: // 监听蓝牙开关
                // A missing extra reads as 0, which matches no case, as do other states. Each
                // matched state goes to both listener lists; for example, STATE_TURNING_OFF
                // becomes what 3, BLUETOOTH_STATE_CLOSING.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:

                        android.os.Message blueOpenMessage = android.os.Message.obtain();
                        blueOpenMessage.what = BlueCodeUtils.BLUETOOTH_STATE_ENABLE;
                        traverseListener(blueOpenMessage);

                        break;
                    case BluetoothAdapter.STATE_OFF:

                        android.os.Message blueDisableMessage = android.os.Message.obtain();
                        blueDisableMessage.what = BlueCodeUtils.BLUETOOTH_STATE_DISABLE;
                        traverseListener(blueDisableMessage);

                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:

                        android.os.Message blueOpeningMessage = android.os.Message.obtain();
                        blueOpeningMessage.what = BlueCodeUtils.BLUETOOTH_STATE_OPENING;
                        traverseListener(blueOpeningMessage);

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        android.os.Message blueClosingMessage = android.os.Message.obtain();
                        blueClosingMessage.what = BlueCodeUtils.BLUETOOTH_STATE_CLOSING;
                        traverseListener(blueClosingMessage);

                        break;
                }
                break;
        }
    }

    /**
     * Only the active transport gets the key; a transport created later by getInstance is not
     * given it here.
     */
    public void setKey(String key){
        if (bluetoothBinderInterface != null){
            bluetoothBinderInterface.setKey(key);
        }
    }

}
