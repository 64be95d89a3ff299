/*
 * Declares the registration contract: a presenter takes user input, a model runs the code-sending
 * and registration requests and reports through a CallBackListener, and the view interfaces
 * receive the outcome.
 */
package com.pelretra.dabai.regist.contract;

import com.pelretra.dabai.CallBackListener;

public interface RegisterContract {

    interface Presenter {
        void sendVerificationCode(String phoneNum);

        void doRegister(
                String phonenumber,
                String code,
                String password,
                String registeredid
        );

    }

    interface View {
        void registerSuccess();

        void registerFail(String fail);
    }

    /**
     * Kept apart from View; the presenter calls these only when the attached view also implements
     * this interface.
     */
    interface SendCodeView {
        void sendCodeSuccess();

        void sendCodeFail();

        void sendCodeError();
    }

    interface Model {
        void sendVerificationCode(String phoneNum, CallBackListener back);

        void doRegister(
                String phonenumber,
                String code,
                String password,
                String registeredid,
                CallBackListener back
        );
    }

}
