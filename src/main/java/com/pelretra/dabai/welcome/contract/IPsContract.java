/*
 * Declares the view, presenter and model roles for resolving the server address, with the model
 * reporting through a string callback.
 */
package com.pelretra.dabai.welcome.contract;

import com.pelretra.dabai.CallBackListener;

public interface IPsContract {
    interface View {
        void getIpsSuccess();
        void getIpsFail();
    }

    interface Presenter {
        void getIps();
    }

    interface Model {
        void getIps(CallBackListener<String> listener);
    }
}
