/*
 * Bridges the registration screens and RegisterModel. Each request goes to the model with an
 * anonymous listener, and that listener forwards the result to the attached view. The isAttachView
 * checks drop results that arrive after the view is detached. Code-sending results reach the view
 * only if it implements SendCodeView. Registration results are cast to View, and errors appear
 * through registerFail just like failures.
 */
package com.pelretra.dabai.regist.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.regist.contract.RegisterContract;
import com.pelretra.dabai.regist.model.RegisterModel;

public class RegisterPresenter extends BasePresenter implements RegisterContract.Presenter {
    /**
     * Created per presenter; RegisterModel holds no fields, so each call stands alone.
     */
    private RegisterContract.Model model = new RegisterModel();

    @Override
    public void sendVerificationCode(String phoneNum) {
        model.sendVerificationCode(phoneNum, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The instanceof guard lets a view that does not implement SendCodeView silently
                // ignore code-sending results.
                if (isAttachView() && getView() instanceof RegisterContract.SendCodeView) {
                    ((RegisterContract.SendCodeView) getView()).sendCodeSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof RegisterContract.SendCodeView) {
                    ((RegisterContract.SendCodeView) getView()).sendCodeFail();

                }
            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof RegisterContract.SendCodeView) {
                    ((RegisterContract.SendCodeView) getView()).sendCodeError();

                }
            }

            // No cleanup is needed on completion, so onComplete does nothing here or in
            // doRegister.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void doRegister(String phonenumber, String code, String password, String registeredid) {
        model.doRegister(phonenumber, code, password, registeredid, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Unlike the code callbacks, this cast is unchecked, so an attached view that is
                // not RegisterContract.View throws ClassCastException.
                if (isAttachView()) {
                    ((RegisterContract.View) getView()).registerSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((RegisterContract.View) getView()).registerFail(fail);
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors go through registerFail, so the view shows them the same way as
                // server rejections.
                if (isAttachView()) {
                    ((RegisterContract.View) getView()).registerFail(error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
