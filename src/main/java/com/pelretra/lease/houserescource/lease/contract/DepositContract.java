/*
 * Declares the three roles for fetching deposit records. The Presenter takes the query, the Model
 * fetches it and reports through a CallBackListener, and the View receives either the list or an
 * error message.
 */
package com.pelretra.lease.houserescource.lease.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DepositResult;

import java.util.ArrayList;

public interface DepositContract {

    interface Presenter {
        void getDepositList(int userType, String buildKey, String status);
    }

    interface View {
        void getDepositListSuccess(ArrayList<DepositResult> records);
        void getDepositListError(String msg);
    }

    interface Model {
        void getDepositList(int userType, String buildKey, String status, CallBackListener<ArrayList<DepositResult>> callBackListener);
    }

}
