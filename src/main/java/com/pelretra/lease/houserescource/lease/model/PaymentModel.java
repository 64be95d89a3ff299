/*
 * Carries out the payment steps: fetching a payment order from the server, then handing it to the
 * Alipay SDK or sending a WeChat pay request. The order request is a Retrofit call whose
 * PayOrderResult body supplies the Alipay order string or the WeChat request fields. Alipay's
 * payV2 blocks, so it runs on a new thread and its result is posted back with runOnUiThread. The
 * WeChat path only sends the request and reports nothing to the listener.
 */
package com.pelretra.lease.houserescource.lease.model;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.sdk.app.PayTask;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.PayOrderResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.lease.contract.PaymentContract;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentModel implements PaymentContract.Model {

    @Override
    public void getPayOrderInfo(String plfForm, String terminaltype, String billinfoid, String paymenttype, CallBackListener callBackListener) {

        Call<PayOrderResult> call = NetworkRequest.getExtraInstance()
                .getPayOrderId(IPsUtil.getIpWhitOtherPort(6039), UserUtil.getRCToken(), plfForm, terminaltype, billinfoid, paymenttype);
        call.enqueue(new Callback<PayOrderResult>() {
            @Override
            public void onResponse(Call<PayOrderResult> call, Response<PayOrderResult> response) {
                // With a null listener, the response is ignored.
                if (callBackListener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Any 2xx response counts as success, and the body is passed on without a null
                    // check.
                    callBackListener.onSuccess(response.body());
                    callBackListener.onComplete();
                } else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<PayOrderResult> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                }
            }
        });
    }

    @Override
    public void alipay(Activity activity, PayOrderResult orderInfo, CallBackListener callBackListener) {
        // payV2 blocks until the Alipay flow ends, which is why it runs on the new thread started
        // below rather than on the calling thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo.getOrderstr(), true);
                // Only a resultStatus of "9000" is treated as success. Any other value, including
                // a missing one, becomes a failure that carries the "memo" entry of the result
                // map.
                String resultStatus = result.get("resultStatus");
                // The null-listener check comes after payV2, so the payment still runs when no
                // listener is given.
                if (callBackListener == null) {
                    return;
                }
                if (resultStatus != null && "9000".equals(resultStatus)) {
                    // The listener calls are posted to the UI thread through the same Activity,
                    // and each success or failure is followed by onComplete.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.onSuccess("支付成功");
                            callBackListener.onComplete();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.onFail(result.get("memo"));
                            callBackListener.onComplete();
                        }
                    });
                }
            }
        };
        // A new thread is started for each call, and no reference to it is kept.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void wxpay(Activity activity, PayOrderResult body, CallBackListener callBackListener) {
        // The API object is created from the application instance. The activity is used only to
        // look up its own package meta-data.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(VApplication.getInstance(), null);
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The WeChat app id is read from the manifest meta-data key "com.pelretra.wxkey"; it
            // throws a NullPointerException if the manifest has no meta-data.
            String appMV = appInfo.metaData.getString("com.pelretra.wxkey");
            wxapi.registerApp(appMV);
            // Each PayReq field is copied directly from the order result, without changes.
            PayReq request = new PayReq();

            request.appId = body.getAppid();
            request.partnerId = body.getPartnerid();
            request.prepayId = body.getPrepayid();
            request.packageValue = body.getPackageX();
            request.nonceStr = body.getNoncestr();
            request.timeStamp = body.getTimestamp();
            request.sign = body.getSign();
            // callBackListener is not used in this method, so nothing is reported to it from here.
            wxapi.sendReq(request);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and no request is sent.
            e.printStackTrace();
        }
    }
}
