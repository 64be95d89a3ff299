/*
 * Fetches the operator list for one device and hands it to the attached operators view, passing
 * the device id back with it so the view can match the list to its device. Failures and errors
 * both go to getOperatorsFail with their message, and completion does nothing.
 */
package com.pelretra.dabai.personal.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.personal.contract.OperatorsContract;
import com.pelretra.dabai.personal.model.OperatorsModel;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;

public class OperatorsPresenter extends BasePresenter implements OperatorsContract.Presenter {

    private OperatorsModel model = new OperatorsModel();

    @Override
    public void getOperators(String deviceId) {
        model.getOperators(deviceId, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // BasePresenter is used as a raw type here, so the instanceof test guards the cast
                // as well as the attachment check. A view of any other type receives nothing.
                if (isAttachView() && getView() instanceof OperatorsContract.View) {
                    LgUtil.d("OperatorsPresenter", "getOperators()");
                    ((OperatorsContract.View) getView()).getOperatorsSuccess((ArrayList) data, deviceId);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof OperatorsContract.View) {
                    ((OperatorsContract.View) getView()).getOperatorsFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof OperatorsContract.View) {
                    ((OperatorsContract.View) getView()).getOperatorsFail(error);
                }
            }
        });
    }
}
