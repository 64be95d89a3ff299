/*
 * Sends an open-application request for a gate to the model. The boolean and the link id go along
 * with the device, and the result is sent to the view. onSuccess calls openApplySuccess, onFail
 * and onError both call openApplyFail, and onComplete has no effect. Each callback checks for an
 * attached view of the contract type before calling it, so results for a closed screen are
 * dropped.
 */
package com.pelretra.dabai.devices.gate.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.gate.contract.GateOpenapplyContract;
import com.pelretra.dabai.devices.gate.model.GateOpenapplyModel;

public class GateOpenApplyPresenter extends BasePresenter implements GateOpenapplyContract.Presenter {
    private GateOpenapplyContract.Model model = new GateOpenapplyModel();

    @Override
    public void openApply(DeviceResult deviceResult, boolean bool, String linksgId) {
        // The boolean is passed through as it is. This presenter does not branch on it.
        model.openApply(deviceResult, bool, linksgId, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView()) {
                    if (getView() instanceof GateOpenapplyContract.View) {
                        ((GateOpenapplyContract.View) getView()).openApplySuccess();
                    }
                }

            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    if (getView() instanceof GateOpenapplyContract.View) {
                        ((GateOpenapplyContract.View) getView()).openApplyFail(error);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            // This is routed to the same failure method as onFail.
            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof GateOpenapplyContract.View) {
                        ((GateOpenapplyContract.View) getView()).openApplyFail(error);
                    }
                }
            }
        });

    }
}
