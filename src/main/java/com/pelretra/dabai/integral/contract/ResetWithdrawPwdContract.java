/*
 * Declares a phone-based password reset. Presenter requests mirror Model methods that take a
 * CallBackListener, and results return to View as key and reset success/fail pairs.
 */
package com.pelretra.dabai.integral.contract;

import com.pelretra.dabai.CallBackListener;

public interface ResetWithdrawPwdContract {

    interface View{

        void getKeySuccess(String key);

        void getKeyFail(String fail);

        void resetSuccess();

        void resetFail(String fail);

    }

    interface Presenter{
        void getResetKey(String phone);

        void resetPwd(String key, String password);
    }

    interface Model{
        void getResetKey(String phone, CallBackListener listener);

        void resetPwd(String key, String password,CallBackListener listener);

    }
}
