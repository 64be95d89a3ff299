/*
 * Fills the scan-device model role for the NB door sensor without scanning anything. scanDevice
 * records the device id, type and listener from the scan parameters. It then immediately hands
 * them to BindDeviceModel to bind the device, so the bind result reaches the scan caller's
 * listener.
 */
package com.pelretra.dabai.devices.nbdoorsensor.model;

import android.content.Context;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;

public class ScanNbDoorSensorModel implements ScanDeviceContract.Model{

    private String deviceId;

    private String type;

    private CallBackListener listener;

    private BindDeviceContract.Model bindDeviceModel=new BindDeviceModel();

    @Override
    public void stopScan() {

    }

    @Override
    public void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener) {
        // These fields must be set before bindDevice runs, since it reads them instead of taking
        // arguments.
        deviceId = params.getDeviceId();
        this.listener = listener;
        this.type=params.getDeviceType();
        bindDevice();
    }


    private void bindDevice() {
        BindSensor2RCParams bindDevice2MainParams = new BindSensor2RCParams();
        bindDevice2MainParams.setDeviceid(deviceId);
        bindDevice2MainParams.setType(type);
        bindDeviceModel.bindDevice(bindDevice2MainParams, listener);
    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {

    }
}
