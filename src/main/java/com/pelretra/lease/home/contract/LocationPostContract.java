/*
 * Declares the model, view and presenter roles for sending a pair of coordinates and reporting
 * either success or an error message back to the view.
 */
package com.pelretra.lease.home.contract;

import com.pelretra.dabai.CallBackListener;

public interface LocationPostContract {

    interface Model {
        void postLocation(String lat, String log, CallBackListener callBackListener);
    }

    interface View {
        void postLocationSuccess();
        void postLocationFail(String errorMsg);
    }

    interface Presenter {
        void postLocation(String lat, String log);
    }
}
