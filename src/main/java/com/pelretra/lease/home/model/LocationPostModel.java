/*
 * Sends the given coordinates to the server through the main network instance, together with the
 * current user's token, and turns the asynchronous reply into listener calls. Every reply that
 * reaches a non-null listener ends with onComplete, after onSuccess or onFail. Transport failures
 * and HTTP error replies both arrive as onFail, so callers never see onError from this model.
 */
package com.pelretra.lease.home.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.LocationParams;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.contract.LocationPostContract;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationPostModel implements LocationPostContract.Model {
    @Override
    public void postLocation(String lat, String log, CallBackListener callBackListener) {

        // The first argument goes into the gps field and the second into the location field of the
        // request body.
        LocationParams params = new LocationParams();
        params.setGps(lat);
        params.setLocation(log);
        Call<SuccessResult> call = NetworkRequest.getMainInstance().postGPS(UserUtil.getRCToken(), params);

        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // A null listener means the caller ignores the outcome, so the reply is dropped
                // without being read.
                if (callBackListener == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    SuccessResult result = response.body();

                    // Only the presence of a body is checked, not its contents; the listener
                    // receives a fixed message rather than the result object.
                    if (result != null) {
                        callBackListener.onSuccess("成功");
                        callBackListener.onComplete();
                    } else {
                        callBackListener.onFail("失败");
                        callBackListener.onComplete();
                    }

                } else {
                    // Reading the error body can throw, for example when it is null or the stream
                    // fails; the catch then reports a message built from that exception instead.
                    try {
                        ResponseBody responseBody = response.errorBody();
                        callBackListener.onFail(responseBody.string());
                    } catch (Exception e) {
                        e.printStackTrace();
                        String errorMsg = NetWorkExceptionAPIs.getErrorMsg(e);
                        callBackListener.onFail(errorMsg);
                    }

                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                // A failed call, such as one with no connection, is reported through onFail here,
                // not through onError.
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                callBackListener.onFail(errorMsg);
                callBackListener.onComplete();
            }
        });
    }
}
