/*
 * Sends a request for a device's records to the model and passes the asynchronous result back to
 * the attached view. A success shows the record list, and a failure or an error shows the message.
 */
package com.pelretra.dabai.devices.nbsmoke.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.nbsmoke.contract.NBSmokeContract;
import com.pelretra.dabai.devices.nbsmoke.model.NBSmokeModel;

import java.util.ArrayList;

public class NBSmokePresenter extends BasePresenter implements NBSmokeContract.Presenter {
    private NBSmokeContract.Model model = new NBSmokeModel();

    @Override
    public void getRecords(DeviceResult deviceResult) {
        model.getRecords(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // The callback can arrive after the view is detached, so each branch checks
                // attachment before it touches the view. A late result is dropped.
                if (isAttachView()) {
                    ((NBSmokeContract.View) getView()).showRecord((ArrayList) o);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((NBSmokeContract.View) getView()).showFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // Errors and failures both go to showFail, so the view cannot tell them apart.
                if (isAttachView()) {
                    ((NBSmokeContract.View) getView()).showFail(error);
                }
            }
        });
    }
}
