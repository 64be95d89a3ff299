/*
 * Sends a gate refuse-time edit to the model and passes the asynchronous outcome to the attached
 * view. Success calls editRefuseTimeSuccess. Both onFail and onError call editRefuseTimeFail with
 * the error text, and onComplete does nothing. Each callback first checks that a view is attached
 * and implements the contract View, so a result that arrives after the view has gone is dropped.
 */
package com.pelretra.dabai.devices.gate.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.gate.contract.GateEditRefuseTimeContract;
import com.pelretra.dabai.devices.gate.model.GateEditRefuseTimeModel;

public class GateEditRefuseTimePresenter extends BasePresenter implements GateEditRefuseTimeContract.Presenter {
    /**
     * The model is created with the presenter and used for every edit request. Results come back
     * only through the listener passed in editRefuseTime.
     */
    private GateEditRefuseTimeContract.Model model = new GateEditRefuseTimeModel();


    @Override
    public void editRefuseTime(DeviceResult deviceResult, String refuselongtime) {
        model.editRefuseTime(deviceResult, refuselongtime, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView()) {
                    if (getView() instanceof GateEditRefuseTimeContract.View) {
                        ((GateEditRefuseTimeContract.View) getView()).editRefuseTimeSuccess();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    if (getView() instanceof GateEditRefuseTimeContract.View) {
                        ((GateEditRefuseTimeContract.View) getView()).editRefuseTimeFail(error);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            // Failure and error are treated the same, so the view cannot tell them apart.
            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof GateEditRefuseTimeContract.View) {
                        ((GateEditRefuseTimeContract.View) getView()).editRefuseTimeFail(error);
                    }
                }
            }
        });
    }
}
