/*
 * Declares the integral feature's three layers: View callbacks, Presenter requests and Model data
 * calls. Each Presenter request has a Model method of the same name that takes a CallBackListener
 * in addition to the same arguments. Six of the eight requests have a matching Success/Fail pair
 * in View. incomeRecords and withDrawAndIncomeRecords have none.
 */
package com.pelretra.dabai.integral.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.UpdateWithdrawalParams;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;

import java.util.ArrayList;

public interface IntegralContract {

    interface View{

        /**
         * Each Fail callback receives a String message. WithdrawRecordsActivity shows that text
         * directly in a toast.
         */
        void getIntegralOpenIdSuccess(String openId);

        void getIntegralOpenIdFail(String fail);

        void getIntegralInfoSuccess(IntegralInfoResult infoResult);

        void getIntegralInfoFail(String fail);

        void getWithdrawalInfoSuccess(WithDrawalInfoResult infoResult);

        void getWithdrawalInfoFail(String fail);

        void modifyWithdrawalSuccess();

        void modifyWithdrawalFail(String fail);

        void withdrawSuccess(String result);

        void withdrawFail(String fail);

        /**
         * Delivers the whole record list at once. The activity replaces its displayed rows with
         * it.
         */
        void getWithdrawRecordsSuccess(ArrayList<WithdrawRecordResult> recordsResults);

        void getWithdrawRecordsFail(String fail);
    }

    interface Presenter{

        void getIntegralOpenId();

        void getIntegralInfo();

        void getWithdrawalInfo();

        void modifyWithdrawal(UpdateWithdrawalParams params);

        void withdraw(int amount,String type, String pwd);

        void withdrawRecords();

        void incomeRecords();

        void withDrawAndIncomeRecords();

    }

    interface Model{

        void getIntegralOpenId(CallBackListener listener);

        void getIntegralInfo(final CallBackListener listener);

        void getWithdrawalInfo(final CallBackListener listener);

        void modifyWithdrawal(UpdateWithdrawalParams params, final CallBackListener listener);

        void withdraw(int amount,String type, String pwd, final CallBackListener listener);

        /**
         * Unlike the earlier Model methods, the three record methods use a CallBackListener typed
         * to a list of WithdrawRecordResult.
         */
        void withdrawRecords(CallBackListener<ArrayList<WithdrawRecordResult>> listener);

        void incomeRecords(CallBackListener<ArrayList<WithdrawRecordResult>> listener);

        void withDrawAndIncomeRecords(CallBackListener<ArrayList<WithdrawRecordResult>> listener);

    }
}
