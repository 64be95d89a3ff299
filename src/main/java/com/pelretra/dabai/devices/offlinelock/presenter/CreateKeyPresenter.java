/*
 * Sends two kinds of offline-lock key requests from the view to a CreateKeyModel and passes each
 * callback result back to the attached view. Both overloads handle results the same way. On
 * success the result is cast to OfflineLockRecordResult and handed to the view. A failure and an
 * error both end in the same parameterless onFail, and completion does nothing.
 */
package com.pelretra.dabai.devices.offlinelock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.devices.offlinelock.contract.CreateKeyContract;
import com.pelretra.dabai.devices.offlinelock.model.CreateKeyModel;

public class CreateKeyPresenter extends BasePresenter implements CreateKeyContract.Presenter {

    /**
     * The model is created with the presenter and reused for every request. It is held through the
     * contract interface, so only contract methods are called on it.
     */
    private CreateKeyContract.Model createKeyModel = new CreateKeyModel();

    @Override
    public void getPassword(String type, String times, String hours, String hoursType, DeviceResult deviceResult) {
        // All five arguments go to the model unchanged and in the same order. The view is checked
        // inside each callback rather than here, because the answer arrives later, when the view
        // may already have been detached.
        createKeyModel.getPassword(type, times, hours, hoursType, deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView()) {
                    ((CreateKeyContract.View) getView()).onSuccess((OfflineLockRecordResult) object);
                }
            }

            @Override
            public void onFail(String object) {
                // The failure message is dropped, so the view cannot tell a reported failure from
                // an error.
                if (isAttachView()) {
                    ((CreateKeyContract.View) getView()).onFail();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((CreateKeyContract.View) getView()).onFail();
                }
            }
        });
    }

    @Override
    public void getPassword(String type, DeviceResult deviceResult, String remark) {
        // This overload takes a remark instead of the count and duration settings, and its
        // callbacks match the ones above exactly.
        createKeyModel.getPassword(type, deviceResult, remark, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView()) {
                    ((CreateKeyContract.View) getView()).onSuccess((OfflineLockRecordResult) object);
                }
            }

            @Override
            public void onFail(String object) {
                if (isAttachView()) {
                    ((CreateKeyContract.View) getView()).onFail();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((CreateKeyContract.View) getView()).onFail();
                }
            }
        });
    }
}
