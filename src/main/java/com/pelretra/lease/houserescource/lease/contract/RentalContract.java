/*
 * Declares the roles for fetching rental records. The Presenter takes a user type, a type and a
 * status, the Model fetches the records through a CallBackListener, and the View receives the
 * record list or an error message.
 */
package com.pelretra.lease.houserescource.lease.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.RentalResult;

import java.util.ArrayList;

public interface RentalContract {

    interface Presenter {

        void getRentalList(int userType, String type, String status);
    }

    interface View {
        void getRentalListError(String msg);

        void getRentalListSuccess(ArrayList<RentalResult> records);
    }

    interface Model {
        void getRentalList(int userType, String type, String status,
                           CallBackListener<ArrayList<RentalResult>> callBackListener);
    }

}
