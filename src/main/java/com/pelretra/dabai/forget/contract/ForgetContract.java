/*
 * Interfaces for the forgotten-password flow, in two steps: sending a verification code, then
 * setting a new password. In each step the screen calls the presenter, the model makes the request
 * and reports to a CallBackListener, and the presenter passes the result to the view.
 */
package com.pelretra.dabai.forget.contract;

import com.pelretra.dabai.CallBackListener;

public interface ForgetContract {

    interface SendCodePresenter{
        void sendVerificationCode(String phoneNum);
    }

    interface  SendCodeModel{
        void sendVerificationCode(String phoneNum, CallBackListener back);
    }

    interface SendCodeView{
        void sendCodeSuccess(String data);

        void sendCodeFail(String error);

        void sendCodeError(String error);
    }

    interface UpdatePasswordPresenter{
        void doUpdatePassword(String phonenumber, String code, String password);
    }

    interface UpdatePasswordModel{
        void doUpdatePassword(String phonenumber, String code, String password, CallBackListener back);
    }

    interface UpdatePasswordView{

        void updateSuccess(String data);

        void updateFail(String error);
    }
}
