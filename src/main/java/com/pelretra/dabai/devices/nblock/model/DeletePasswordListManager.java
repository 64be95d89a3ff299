/*
 * Registers with the shared Bluetooth binder as a notify listener and turns incoming device
 * packets into calls on the supplied status listener. The constructor checks its three required
 * arguments, fills a five-byte start parameter buffer, then registers; release undoes that
 * registration. Only messages whose what is 7 are inspected, and of those only instruct codes 0x12
 * and 0x53 reach the listener.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.content.Context;
import android.os.Message;

import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.log.LgUtil;

/**
 * 蓝牙多次删除密码列表操作管理
 */
public class DeletePasswordListManager implements BlueNotifyListener {
    private final static String TAG = "DeletePasswordListManager";
    private Context context;
    private BluetoothBinder bluetoothBinder;
    private DeviceResult deviceResult;
    private byte[] startParams;
    private byte[] nfcCardId = new byte[10];

    /**
     * 状态解析回调
     */
    private ParseStatusPasswordListListener parseStatusListener;

    /**
     * Any null argument throws IllegalArgumentException before registration, so a failed
     * construction leaves no listener attached to the binder.
     */
    public DeletePasswordListManager(Context context, DeviceResult deviceResult, ParseStatusPasswordListListener parseStatusListListener) {
        if (parseStatusListListener == null || deviceResult == null || context == null) {
            throw new IllegalArgumentException("lack of necessary parameters");
        }
        this.deviceResult = deviceResult;
        this.context = context;
        this.parseStatusListener = parseStatusListListener;

        initStartParams();
        initBluetooth();
    }

    private void initBluetooth() {
        bluetoothBinder = BluetoothBinder.getInstance(context.getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    /**
     * Counterpart of initBluetooth; until it is called, onNotify keeps receiving packets and
     * forwarding them to the status listener.
     */
    public void release() {
        bluetoothBinder.removeNotifyListener(this);
    }



    /**
     * The null check means a second call keeps the existing buffer; bytes 0, 2 and 3 stay zero,
     * byte 1 is 0x36 and byte 4 is 0x08.
     */
    private void initStartParams() {
        if (startParams == null) {
            startParams = new byte[5];
            startParams[1] = (byte) 0x36;//54
            startParams[4] = (byte) 0x08;
        }
    }
    @Override
    public void onNotify(Message msg) {
        // The obj of a what-7 message is cast to NBPackageResult, so any other payload type there
        // throws ClassCastException.
        if (msg.what == 7) {
            NBPackageResult result = (NBPackageResult) msg.obj;
            LgUtil.d(TAG, "onNotify==" + result.getInstruct());
            // Instruct codes other than the two cases below produce no callback.
            switch (result.getInstruct()) {
                case (byte) 0x12:
                    //回调心跳成功
                    parseStatusListener.heardSuccess();
                    break;
                case (byte) 0x53:
                    //删除成功（连续多条）
                    parseStatusListener.deleteSuccess();
                    break;
            }
        }
    }


}
