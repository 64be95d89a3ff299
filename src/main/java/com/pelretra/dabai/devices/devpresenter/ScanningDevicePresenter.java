/*
 * Scans for a device of a given type. scanDevice maps the params' device type string to a
 * DeviceUtil enum, picks the matching scan model, stores it in bindDeviceModel and then runs
 * start. start wires the model's progress messages and its final result to the view, each guarded
 * by an attached-view check. detachView and onStop call stopScan on the stored model when the
 * screen goes away or stops, and skip it while no scan has been started.
 */
package com.pelretra.dabai.devices.devpresenter;

import android.content.Context;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.lock.model.ScanLockModel;
import com.pelretra.dabai.devices.nbdoorsensor.model.ScanNbDoorSensorModel;
import com.pelretra.dabai.devices.nblock.model.ScanNBGateModel;
import com.pelretra.dabai.devices.nblock.model.ScanNBLockModel;
import com.pelretra.dabai.devices.nblock.model.ScanWFLockModel;
import com.pelretra.dabai.devices.nbsmoke.model.ScanNBSmokeModel;
import com.pelretra.dabai.devices.offlinelock.model.ScanOfflineLockModel;
import com.pelretra.dabai.devices.sensor.model.ScanSensorModel;
import com.pelretra.dabai.utils.DeviceUtil;

public class ScanningDevicePresenter extends BasePresenter implements ScanDeviceContract.Presenter {

    /**
     * Null until the first scanDevice call; each later call replaces it with a fresh model, and
     * detachView and onStop act on whichever model was stored last.
     */
    private ScanDeviceContract.Model bindDeviceModel;

    @Override
    public void scanDevice(ScanDeviceParams params, Context context) {
        String deviceType = params.getDeviceType();
        DeviceUtil.DeviceType type = DeviceUtil.getDeviceEnum(deviceType);
        // A type string that DeviceUtil cannot map yields null, which is treated as LOCK, so an
        // unknown type scans with ScanLockModel. Enum values with no case here, such as GATE, also
        // reach default and ScanLockModel.
        switch (type == null ? DeviceUtil.DeviceType.LOCK : type) {
            case LOCK:
                bindDeviceModel = new ScanLockModel();
                break;
            case NBLOCK:
                String devicemodel = params.getDevicemodel();
                // NB locks split on the model name. A devicemodel of "RCWFG-01" contains "RCWFG"
                // and gets ScanWFLockModel, while a null or any other name gets ScanNBLockModel.
                if (devicemodel != null && devicemodel.contains("RCWFG")) {
                    bindDeviceModel = new ScanWFLockModel();
                }else {
                    bindDeviceModel = new ScanNBLockModel();
                }
                break;
            case NBGATE:
                bindDeviceModel = new ScanNBGateModel();
                break;
            case NBSMOKE:
                bindDeviceModel = new ScanNBSmokeModel();
                break;
            case OFFLINELOCK:
                bindDeviceModel = new ScanOfflineLockModel();
                break;
            case NBDOORSENSOR:
                bindDeviceModel = new ScanNbDoorSensorModel();
                break;
            case SMOKE:
            case WATER:
            case WINDOW:
            case INFRARED:
                bindDeviceModel = new ScanSensorModel();
                break;
            default:
                bindDeviceModel = new ScanLockModel();
                break;
        }
        start(params, context);
    }

    private void start(ScanDeviceParams params, Context context) {
        // The progress listener is attached before scanDevice is called, so progress the model
        // reports while the scan runs is forwarded to showProgress.
        bindDeviceModel.setOnProgressListener(new ScanDeviceContract.OnProgressListener() {
            @Override
            public void onProgress(String progress) {
                if (isAttachView()) {
                    if (getView() instanceof ScanDeviceContract.View) {
                        ((ScanDeviceContract.View) getView()).showProgress(progress);
                    }
                }

            }
        });
        // With the raw CallBackListener, success data arrives as Object and is cast to String for
        // showScanSuccess; fail and error both end in showScanFail with their message.
        bindDeviceModel.scanDevice(params, context, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof ScanDeviceContract.View) {
                        ((ScanDeviceContract.View) getView()).showScanSuccess((String) data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof ScanDeviceContract.View) {
                        ((ScanDeviceContract.View) getView()).showScanFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof ScanDeviceContract.View) {
                        ((ScanDeviceContract.View) getView()).showScanFail(error);
                    }
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops the scan when the view detaches; the null check covers a presenter that never ran
        // scanDevice.
        if (bindDeviceModel != null) {
            bindDeviceModel.stopScan();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bindDeviceModel != null) {
            bindDeviceModel.stopScan();
        }
    }
}
