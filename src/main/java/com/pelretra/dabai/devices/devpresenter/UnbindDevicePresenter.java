/*
 * Unbinds a device through a model chosen by its type. unbindDevice maps the device's type string
 * to a DeviceUtil enum and routes sensor types to a SensorUnbindModel and every other type to a
 * DeviceUnbindModel. remoteUnbindDevice always goes through the DeviceUnbindModel's remote call.
 * The local routes report showUnbindDeviceSuccess or showUnbindDeviceFail, while the remote one
 * reports success through showUnbindDSuccess, so the view can react to it separately. All results
 * are passed on only while a view implementing UnbindDeviceContract.View is attached.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.UnbindDeviceContract;
import com.pelretra.dabai.devices.devmodel.DeviceUnbindModel;
import com.pelretra.dabai.devices.sensor.model.SensorUnbindModel;
import com.pelretra.dabai.utils.DeviceUtil;

public class UnbindDevicePresenter extends BasePresenter implements UnbindDeviceContract.Presenter {

    /**
     * Both models are created with the presenter and reused; which one runs depends only on the
     * device type.
     */
    private UnbindDeviceContract.Model lockUnbindModel = new DeviceUnbindModel();
    private UnbindDeviceContract.Model sensorUnbindModel = new SensorUnbindModel();


    @Override
    public void unbindDevice(DeviceResult deviceResult) {
        // A type string DeviceUtil cannot map gives null and is treated as LOCK, so it takes the
        // unbindRCDevice path.
        DeviceUtil.DeviceType type = DeviceUtil.getDeviceEnum(deviceResult.getDevicetype());
        switch (type == null ? DeviceUtil.DeviceType.LOCK : type) {
            case LOCK:
            case NBLOCK:
            case OFFLINELOCK:
            case NBSMOKE:
            case GATE:
            case NBDOORSENSOR:
            case NBGATE:
                unbindRCDevice(deviceResult);
                break;
            // SMOKE, WATER, INFRARED and WINDOW are the only types sent to sensorUnbindModel;
            // NBSMOKE goes with the lock group above.
            case SMOKE:
            case WATER:
            case INFRARED:
            case WINDOW:
                unsensor(deviceResult);
                break;
            // Any enum value not listed lands here and is unbound like a lock.
            default:
                unbindRCDevice(deviceResult);
                break;
        }
    }

    @Override
    public void remoteUnbindDevice(DeviceResult deviceResult) {
        // Remote unbinding uses lockUnbindModel regardless of the device type; no switch on
        // devicetype is made here.
        lockUnbindModel.remoteUnbindDevice(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDSuccess();
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceFail();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceFail();
                    }
                }
            }
        });
    }

    /**
     * Unbind path for the lock group; fail and error both map to showUnbindDeviceFail without the
     * message.
     */
    private void unbindRCDevice(DeviceResult deviceResult) {
        lockUnbindModel.unbindDevice(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceSuccess();
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceFail();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceFail();
                    }
                }
            }
        });
    }

    /**
     * Sensor counterpart of unbindRCDevice, with the same view callbacks, so the view need not
     * know which model handled the device.
     */
    private void unsensor(DeviceResult deviceResult) {
        sensorUnbindModel.unbindDevice(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceSuccess();
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceFail();
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof UnbindDeviceContract.View) {
                        ((UnbindDeviceContract.View) getView()).showUnbindDeviceFail();
                    }
                }
            }
        });
    }
}
