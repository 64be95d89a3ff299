/*
 * Sends a verification-code request for a phone number through the shared Retrofit service and
 * turns the asynchronous reply into calls on a CallBackListener. An unsuccessful HTTP status, an
 * empty body or a result other than "success" goes to onFail. A transport exception goes to
 * onError, with a message from NetWorkExceptionAPIs, and a "success" result goes to onSuccess.
 * Each path that reaches the listener ends with onComplete.
 */
package com.pelretra.dabai.forget.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.forget.contract.ForgetContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendCodeModel implements ForgetContract.SendCodeModel {

    @Override
    public void sendVerificationCode(String phoneNum, final CallBackListener back) {

        // The second argument is the same fixed string on every request; enqueue returns at once
        // and the callback below runs later.
        NetworkRequest.getMainInstance().sendVerificationCode(phoneNum,"lfdx").enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // With no listener the reply is dropped, and this check comes first so no later
                // line calls through null.
                if (back == null) {
                    return;
                }
                //请求网络失败
                if (!response.isSuccessful()) {
                    // The status code is appended, so a 500 reply gives "发送失败500".
                    back.onFail("发送失败" + response.code());
                    back.onComplete();
                    return;
                }

                SuccessResult result = response.body();
                if (result == null) {
                    back.onFail("发送失败");
                    back.onComplete();
                    return;
                }

                //请求status异常
                if (!"success".equals(result.getResult())) {
                    back.onFail("发送失败");
                    back.onComplete();
                    return;
                }
                back.onSuccess("发送成功");
                back.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (back == null) {
                    return;
                }

                String failMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                back.onError(failMsg);
                back.onComplete();
            }
        });
    }
}
