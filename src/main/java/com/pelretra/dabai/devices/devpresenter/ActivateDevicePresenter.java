/*
 * Forwards device activation to its model and relays the result to the attached view. A failure
 * answer and an error both reach the view through the same activateDeviceFail method, and
 * onComplete is ignored.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.ActiviteDevicesResult;
import com.pelretra.dabai.devices.devcontract.ActivateDeviceContract;
import com.pelretra.dabai.devices.devmodel.ActivateDeviceModel;

public class ActivateDevicePresenter extends BasePresenter implements ActivateDeviceContract.Presenter {

    /**
     * Created in the constructor, so each presenter has its own ActivateDeviceModel.
     */
    private ActivateDeviceContract.Model model;

    public ActivateDevicePresenter() {
        model = new ActivateDeviceModel();
    }

    @Override
    public void activateDevice(String deviceType, String centerNo, String data) {
        model.activateDevice(deviceType, centerNo, data, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Each callback checks that a view is still attached and implements
                // ActivateDeviceContract.View, so a result that arrives after detach is dropped.
                // The success data is cast to ActiviteDevicesResult, so the model must deliver
                // that type.
                if (isAttachView() && getView() instanceof ActivateDeviceContract.View) {
                    ((ActivateDeviceContract.View) getView()).activateDeviceSuccess((ActiviteDevicesResult) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof ActivateDeviceContract.View) {
                    ((ActivateDeviceContract.View) getView()).activateDeviceFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof ActivateDeviceContract.View) {
                    ((ActivateDeviceContract.View) getView()).activateDeviceFail(error);
                }
            }
        });
    }
}
