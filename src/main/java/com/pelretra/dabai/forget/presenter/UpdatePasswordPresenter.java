/*
 * Passes phone number, code and new password to UpdatePasswordModel and reports the result to the
 * attached view as ForgetContract.UpdatePasswordView. A server rejection (onFail) and a transport
 * error (onError) both end in updateFail, so the view sees only success or failure. Callbacks that
 * arrive with no view attached are ignored.
 */
package com.pelretra.dabai.forget.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.forget.contract.ForgetContract;
import com.pelretra.dabai.forget.model.UpdatePasswordModel;

public class UpdatePasswordPresenter extends BasePresenter implements ForgetContract.UpdatePasswordPresenter {

    private ForgetContract.UpdatePasswordModel model;


    public UpdatePasswordPresenter() {
        this.model = new UpdatePasswordModel();
    }

    @Override
    public void doUpdatePassword(String phonenumber, String code, String password) {
        model.doUpdatePassword(phonenumber, code, password, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The success path also checks the view's type, so a view of another type is
                // skipped instead of reaching the cast. The failure paths below cast without that
                // check.
                if (isAttachView() && getView() instanceof ForgetContract.UpdatePasswordView) {
                    ((ForgetContract.UpdatePasswordView) getView()).updateSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()){
                    ((ForgetContract.UpdatePasswordView)getView()).updateFail(fail);
                }
            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((ForgetContract.UpdatePasswordView) getView()).updateFail(error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
