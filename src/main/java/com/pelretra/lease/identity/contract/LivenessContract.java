/*
 * Declares the MVP roles for uploading ID card data with photos for a liveness check and for
 * deleting stored ID card data, with one combined result reported to the view.
 */
package com.pelretra.lease.identity.contract;

import com.pelretra.dabai.CallBackListener;

import java.util.ArrayList;

public interface LivenessContract {
    interface Presenter{
        void idcard(String name, String idcard, ArrayList<String> photo, String idprotrait, String idnational,
                           String sex, String address, String validity, String issue, String people);


        void deleteIdCard();
    }

    interface Model{

        void idcard(String name, String idcard, ArrayList<String> photo, String idprotrait, String idnational,
                           String sex, String address, String validity, String issue, String people, CallBackListener callBackListener);

        void deleteIdCard();
    }

    interface View{
        /**
         * The first flag tells whether the request completed and the second whether the check
         * passed; msg carries the outcome text or the error.
         */
        void isSuccess(boolean isSuceess,boolean isPass,String msg);
    }
}
