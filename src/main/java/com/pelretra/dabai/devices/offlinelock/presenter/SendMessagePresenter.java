/*
 * Sends a message request for a device through SendMessageModel and reduces every outcome to a
 * boolean for the view. The view gets true on success and false on a failure or an error, and the
 * success payload itself is ignored.
 */
package com.pelretra.dabai.devices.offlinelock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.offlinelock.contract.SendMessageContract;
import com.pelretra.dabai.devices.offlinelock.model.SendMessageModel;

public class SendMessagePresenter extends BasePresenter implements SendMessageContract.Presenter {

    private SendMessageContract.Model model = new SendMessageModel();

    @Override
    public void sendMessageParams(String code, String phonenumber, DeviceResult deviceResult) {
        // The model takes its arguments in a different order from this method: the device comes
        // first, then the code and the phone number.
        model.sendMessageParams(deviceResult,code,phonenumber, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if(isAttachView()){
                    ((SendMessageContract.View) getView()).onSendSuccess(true);
                }
            }

            @Override
            public void onFail(String object) {
                if(isAttachView()){
                    ((SendMessageContract.View) getView()).onSendSuccess(false);
                }
            }

            // Completion adds nothing, because success or failure has already been reported to the
            // view.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if(isAttachView()){
                    ((SendMessageContract.View) getView()).onSendSuccess(false);
                }
            }
        });
    }
}
