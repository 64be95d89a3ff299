/*
 * Sends a remote-open request for a device through NBOpenModel and tells the attached
 * NBOpenContract.View whether it worked. Success calls remoteOpenSuccess and ignores the payload,
 * while failure and error both call remoteOpenFail with the message. Each callback first drops its
 * result if the view has detached or is of another type. The model, built in the constructor, is
 * the only state.
 */
package com.pelretra.dabai.devices.nblock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.nblock.contract.NBOpenContract;
import com.pelretra.dabai.devices.nblock.model.NBOpenModel;

public class NBOpenPresenter extends BasePresenter implements NBOpenContract.Presenter {
    private NBOpenContract.Model model;

    public NBOpenPresenter() {
        model = new NBOpenModel();
    }

    @Override
    public void remoteOpen(DeviceResult result) {
        // Raw listener type, so the success object arrives as Object and is never read.
        model.remoteOpen(result, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                if (!isAttachView() || !(getView() instanceof NBOpenContract.View)) {
                    return;
                }
                NBOpenContract.View view = (NBOpenContract.View) getView();
                view.remoteOpenSuccess();
            }

            @Override
            public void onFail(String s) {
                if (!isAttachView() || !(getView() instanceof NBOpenContract.View)) {
                    return;
                }
                NBOpenContract.View view = (NBOpenContract.View) getView();
                view.remoteOpenFail(s);
            }

            @Override
            public void onComplete() {

            }

            // Errors share the fail path, so the view cannot tell an error from a failure.
            @Override
            public void onError(String s) {
                if (!isAttachView() || !(getView() instanceof NBOpenContract.View)) {
                    return;
                }
                NBOpenContract.View view = (NBOpenContract.View) getView();
                view.remoteOpenFail(s);
            }
        });
    }
}
