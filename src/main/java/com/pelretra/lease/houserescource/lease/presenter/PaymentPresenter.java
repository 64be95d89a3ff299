/*
 * Requests payment order info and runs payments through a PaymentModel, reporting the outcomes to
 * an attached PaymentContract.View. getPayOrderInfo returns a PayOrderResult to the view together
 * with the platform string. alipay and wxpay take a PayOrderResult and an Activity as input. Each
 * callback that reaches the view first checks isAttachView and the view's type, so results that
 * arrive after the view has detached are dropped.
 */
package com.pelretra.lease.houserescource.lease.presenter;

import android.app.Activity;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.PayOrderResult;
import com.pelretra.lease.houserescource.lease.contract.PaymentContract;
import com.pelretra.lease.houserescource.lease.model.PaymentModel;

public class PaymentPresenter extends BasePresenter implements PaymentContract.Presenter {

    /**
     * A single model shared by the order lookup and both payment calls.
     */
    private PaymentContract.Model model = new PaymentModel();

    @Override
    public void getPayOrderInfo(String platform, String type, String orderId, String appId) {
        model.getPayOrderInfo(platform, type, orderId, appId, new CallBackListener<PayOrderResult>() {
            @Override
            public void onSuccess(PayOrderResult payOrderResult) {
                if (isAttachView()) {
                    if (getView() instanceof PaymentContract.View) {
                        PaymentContract.View view = (PaymentContract.View) getView();
                        // Passes the platform the caller asked for back alongside the result,
                        // captured from the method parameter, so the view receives both together.
                        view.getPayOrderIdSuccess(platform,payOrderResult);
                    }
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView()) {
                    if (getView() instanceof PaymentContract.View) {
                        PaymentContract.View view = (PaymentContract.View) getView();
                        // onFail and onError both end in getPayOrderIdFail with the message
                        // unchanged.
                        view.getPayOrderIdFail(s);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView()) {
                    if (getView() instanceof PaymentContract.View) {
                        PaymentContract.View view = (PaymentContract.View) getView();
                        view.getPayOrderIdFail(s);
                    }
                }
            }
        });
    }

    @Override
    public void alipay(Activity activity, PayOrderResult payOrderResult) {
        // The raw listener's payload is ignored on success: paySuccess takes no arguments, so
        // whatever the model returns is discarded.
        model.alipay(activity, payOrderResult, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                if (isAttachView()) {
                    if (getView()instanceof PaymentContract.View) {
                        PaymentContract.View view = (PaymentContract.View) getView();
                        view.paySuccess();
                    }
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView()) {
                    if (getView() instanceof PaymentContract.View) {
                        PaymentContract.View view = (PaymentContract.View) getView();
                        // Both failure callbacks of alipay report through payFail, passing the
                        // model's message as is.
                        view.payFail(s);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String s) {
                if (isAttachView()) {
                    if (getView()instanceof PaymentContract.View) {
                        PaymentContract.View view = (PaymentContract.View) getView();
                        view.payFail(s);
                    }
                }
            }
        });
    }

    @Override
    public void wxpay(Activity activity, PayOrderResult payOrderResult) {
        model.wxpay(activity, payOrderResult, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
