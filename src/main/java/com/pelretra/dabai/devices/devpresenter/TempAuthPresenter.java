/*
 * Handles temporary authorization for a device. tempAuth submits TempAuthParams through
 * TempAuthModel, and getTempAuth asks the same model about a DeviceResult's authorization. Each
 * reduces the model's callback to a boolean on the view: tempAuthtoLandlord for the request and
 * tempAuthState for the query. These calls happen only while a matching view is attached.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.TempAuthParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.TempAuthContract;
import com.pelretra.dabai.devices.devmodel.TempAuthModel;

public class TempAuthPresenter extends BasePresenter implements TempAuthContract.Presenter{

    /**
     * One model serves both operations for the life of the presenter.
     */
    private TempAuthContract.Model model = new TempAuthModel();

    @Override
    public void tempAuth(TempAuthParams tempAuthParams) {
        model.tempAuth(tempAuthParams, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The returned data is ignored; success alone becomes true.
                if (isAttachView()) {
                    if (getView() instanceof TempAuthContract.View) {
                        ((TempAuthContract.View) getView()).tempAuthtoLandlord(true);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                // The fail message is dropped; the view only learns false, the same as on onError.
                if (isAttachView()) {
                    if (getView() instanceof TempAuthContract.View) {
                        ((TempAuthContract.View) getView()).tempAuthtoLandlord(false);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof TempAuthContract.View) {
                        ((TempAuthContract.View) getView()).tempAuthtoLandlord(false);
                    }
                }
            }
        });
    }

    @Override
    public void getTempAuth(DeviceResult deviceResult) {
        model.getTempAuth(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()){
                    if (getView() instanceof TempAuthContract.View){
                        ((TempAuthContract.View)getView()).tempAuthState(true);
                    }
                }
            }

            // As with tempAuth, failure and error are both collapsed to false, so the view
            // receives false for either without any message.
            @Override
            public void onFail(String fail) {
                if (isAttachView()){
                    if (getView() instanceof TempAuthContract.View){
                        ((TempAuthContract.View)getView()).tempAuthState(false);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()){
                    if (getView() instanceof TempAuthContract.View){
                        ((TempAuthContract.View)getView()).tempAuthState(false);
                    }
                }
            }
        });
    }



}
