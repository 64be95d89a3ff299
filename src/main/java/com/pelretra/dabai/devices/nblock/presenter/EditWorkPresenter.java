/*
 * Forwards a work-mode change for a device to EditWorkModel and reports the outcome to the
 * attached view through showUpdate. The constructor creates the model, and editWorkMode passes the
 * device and mode through with an anonymous callback. Each callback drops its result if the view
 * has detached or is not an EditWorkContract.View. Success, failure and error all go to the same
 * view method and differ only in the boolean flag.
 */
package com.pelretra.dabai.devices.nblock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.nblock.contract.EditWorkContract;
import com.pelretra.dabai.devices.nblock.model.EditWorkModel;

public class EditWorkPresenter extends BasePresenter implements EditWorkContract.Presenter {
    private EditWorkContract.Model model;

    public EditWorkPresenter() {
        model = new EditWorkModel();
    }

    @Override
    public void editWorkMode(DeviceResult result, String mode) {
        model.editWorkMode(result, mode, new CallBackListener<String>() {
            @Override
            public void onSuccess(String o) {
                // The view may detach while the request is in flight, so attachment and type are
                // checked before the cast below; without this the cast could throw or update a
                // closed screen.
                if (!isAttachView() || !(getView() instanceof EditWorkContract.View)) {
                    return;
                }
                EditWorkContract.View view = (EditWorkContract.View) getView();
                view.showUpdate(o,true);
            }

            @Override
            public void onFail(String s) {
                if (!isAttachView() || !(getView() instanceof EditWorkContract.View)) {
                    return;
                }
                EditWorkContract.View view = (EditWorkContract.View) getView();
                // Failure and error both report with the flag false and carry the message string
                // instead of the success payload.
                view.showUpdate(s,false);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (!isAttachView() || !(getView() instanceof EditWorkContract.View)) {
                    return;
                }
                EditWorkContract.View view = (EditWorkContract.View) getView();
                view.showUpdate(s,false);
            }
        });
    }
}
