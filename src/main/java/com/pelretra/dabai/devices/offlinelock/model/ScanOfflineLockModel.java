/*
 * Stands in for a device scan by binding the device straight away. scanDevice copies the id, key,
 * type and listener from its arguments into fields, then bindDevice passes them to
 * BindDeviceModel, which reports to that listener. The progress listener and stopScan have no
 * effect.
 */
package com.pelretra.dabai.devices.offlinelock.model;

import android.content.Context;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;

public class ScanOfflineLockModel implements ScanDeviceContract.Model {

    /**
     * These fields hold the values of the most recent scanDevice call, and each new call
     * overwrites them.
     */
    private String deviceId;
    private String key;
    private CallBackListener listener;

    private BindDeviceContract.Model bindDeviceModel = new BindDeviceModel();
    private String type;

    private void bindDevice() {
        BindSensor2RCParams bindSensor2RCParams = new BindSensor2RCParams();
        bindSensor2RCParams.setDeviceid(deviceId);
        bindSensor2RCParams.setType(type);
        bindSensor2RCParams.setKey(key);
        bindDeviceModel.bindDevice(bindSensor2RCParams, listener);
    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {
    }

    @Override
    public void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener) {
        this.deviceId = params.getDeviceId();
        this.key = params.getKey();
        this.listener = listener;
        this.type = params.getDeviceType();
        // This must run after the fields above are set, because bindDevice reads them.
        bindDevice();
    }

    @Override
    public void stopScan() {
    }
}
