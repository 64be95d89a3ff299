/*
 * Submits a user's identity details with their stored token to a remote service and reports the
 * outcome through a CallBackListener. The request runs asynchronously, and a null listener means
 * results are silently dropped.
 */
package com.pelretra.lease.identity.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.identity.contract.IdentityContract;
import com.pelretra.log.LgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdentityModel implements IdentityContract.Model {

    @Override
    public void getIdentity(String identitycode, String address, String nation, String birthday, String gender, CallBackListener callBackListener) {
        // The call is enqueued, so this method returns at once and the listener is invoked later
        // from Retrofit's callback.
        NetworkRequest.getExtraInstance().setRealName("https://service.example:3000/",UserUtil.getRCToken(), identitycode,
                address, nation, birthday, gender).enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // Any HTTP code from 200 to 299 counts as success; the SuccessResult body is never
                // inspected.
                if (response.isSuccessful()) {
                    LgUtil.d("IdentityModel","response:"+response.toString());
                    if (callBackListener != null) {
                        callBackListener.onSuccess("成功");
                    }
                } else if (callBackListener != null) {
                    // A 401 response, for example, yields an error ending in 401.
                    callBackListener.onError("请求失败:" + response.code());
                }
            }


            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                // Retrofit routes transport errors and unconvertible bodies here;
                // NetWorkExceptionAPIs turns the Throwable into the message.
                if (callBackListener != null) {
                    callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                }
            }
        });
    }
}
