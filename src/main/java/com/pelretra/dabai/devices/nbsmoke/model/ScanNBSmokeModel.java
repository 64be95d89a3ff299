/*
 * Adds a smoke detector without any local scan. scanDevice records the device id, type, context
 * and listener, then bind2RC asks BindDeviceModel to bind the device on the server. Each bind
 * callback is passed straight through to the caller's listener, so the caller receives the server
 * bind outcome as the scan result.
 */
package com.pelretra.dabai.devices.nbsmoke.model;

import android.content.Context;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;
import com.pelretra.log.LgUtil;

public class ScanNBSmokeModel implements ScanDeviceContract.Model {

    private static final String TAG = "ScanNBSmokeModel";

    private BindDeviceContract.Model bindDeviceModel = new BindDeviceModel();

    private Context context;
    private String deviceid;
    private String deviceType;
    private CallBackListener listener;

    @Override
    public void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener) {
        // The fields are stored first because bind2RC reads the id, type and listener from them
        // rather than from the arguments.
        this.context = context;
        deviceid = params.getDeviceId();
        deviceType = params.getDeviceType();
        this.listener = listener;
        bind2RC();
    }

    @Override
    public void stopScan() {

    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {

    }

    private void bind2RC() {
        LgUtil.i(TAG, "绑定到服务器");
        BindSensor2RCParams params = new BindSensor2RCParams();
        params.setDeviceid(deviceid);
        params.setType(deviceType);

        // All four callbacks are forwarded unchanged; only success also writes a log line.
        bindDeviceModel.bindDevice(params, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                LgUtil.i(TAG, "服务器绑定成功");
                listener.onSuccess(data);
            }

            @Override
            public void onFail(String fail) {
                listener.onFail(fail);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }
}
