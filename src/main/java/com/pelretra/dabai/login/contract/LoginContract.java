/*
 * Groups the login MVP roles: the View shows result messages, the Presenter starts a login, and
 * the Model performs it and reports through a CallBackListener.
 */
package com.pelretra.dabai.login.contract;

import com.pelretra.dabai.CallBackListener;

public interface LoginContract {

    interface Presenter {
        void login(String username,String password);
    }

    interface View {
        void showLoginError(String errorMsg);
        void showLoginSuccess(String successMsg);
    }

    interface Model {
        void login(String username,String password,CallBackListener callBackListener);
    }
}
