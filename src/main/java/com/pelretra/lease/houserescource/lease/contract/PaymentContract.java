/*
 * Declares the roles for paying a bill. The Presenter fetches a PayOrderResult through
 * getPayOrderInfo, and alipay and wxpay take that result together with the current Activity. The
 * View gets the order result with a qrcode string or a failure, then the payment outcome. The
 * Model's methods mirror the Presenter's, each with an untyped CallBackListener added.
 */
package com.pelretra.lease.houserescource.lease.contract;

import android.app.Activity;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.PayOrderResult;

public interface PaymentContract {

    interface Presenter {

        void getPayOrderInfo(String plfForm, String terminaltype, String billinfoid, String paymenttype);

        void alipay(Activity activity, PayOrderResult result);

        void wxpay(Activity activity, PayOrderResult result);
    }

    interface View {

        void getPayOrderIdSuccess(String qrcode, PayOrderResult result);

        void getPayOrderIdFail(String msg);

        void payFail(String msg);

        void paySuccess();
    }

    interface Model {

        void getPayOrderInfo(String plfForm, String terminaltype, String billinfoid, String paymenttype,
                             CallBackListener callBackListener);

        void alipay(Activity activity, PayOrderResult result, CallBackListener callBackListener);

        void wxpay(Activity activity, PayOrderResult body, CallBackListener callBackListener);
    }
}
