/*
 * Relays a verification-code request from the screen to SendCodeModel and forwards each outcome to
 * the attached view, cast to ForgetContract.SendCodeView. Success, failure and error each reach
 * their own view method, and results that arrive after the view has detached are dropped by the
 * isAttachView checks.
 */
package com.pelretra.dabai.forget.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.forget.contract.ForgetContract;
import com.pelretra.dabai.forget.model.SendCodeModel;

public class SendCodePresenter extends BasePresenter implements ForgetContract.SendCodePresenter {

    private ForgetContract.SendCodeModel sendCodeModel;

    public SendCodePresenter(){
        sendCodeModel=new SendCodeModel();
    }

    @Override
    public void sendVerificationCode(String phoneNum) {
        sendCodeModel.sendVerificationCode(phoneNum, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAttachView()) {
                    ((ForgetContract.SendCodeView) getView()).sendCodeSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((ForgetContract.SendCodeView) getView()).sendCodeFail(fail);
                }
            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((ForgetContract.SendCodeView) getView()).sendCodeError(error);
                }
            }

            // Left empty, so the view learns that the request ended only through the three methods
            // above.
            @Override
            public void onComplete() {

            }
        });
    }
}
