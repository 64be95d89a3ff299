/*
 * Declares the MVP roles for submitting identity fields: the presenter takes five strings, the
 * model adds a CallBackListener, and the view receives success or an error message.
 */
package com.pelretra.lease.identity.contract;

import com.pelretra.dabai.CallBackListener;

public interface IdentityContract {


    interface View {
        void getIdentitySuccess();

        void getIdentityFail(String error);
    }

    interface Presenter {
        void getIdentity(String identitycode, String address, String nation, String birthday, String gender);
    }

    interface Model {
        void getIdentity(String identitycode, String address, String nation, String birthday, String gender, CallBackListener callBackListener);
    }
}
