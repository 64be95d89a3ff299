/*
 * Requests current weather for an area code from an external weather service through the secondary
 * network instance and relays the reply to the listener. Only a successful response whose status
 * field is "1" reaches onSuccess. An HTTP error goes to onFail and a failed call to onError, and
 * each of these calls is followed by onComplete.
 */
package com.pelretra.lease.home.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.WeatherResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.lease.home.contract.WeatherContract;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherModel implements WeatherContract.Model {

    @Override
    public void getWeather(String adcode, CallBackListener callBackListener) {
        // The base address, the key and a fixed "base" argument are passed on each call rather
        // than being configured on the network instance.
        Call<WeatherResult> call = NetworkRequest.getExtraInstance().getWeather("https://restapi.amap.com/v3/", adcode, "YOUR_AMAP_KEY", "base");

        call.enqueue(new Callback<WeatherResult>() {
            @Override
            public void onResponse(Call<WeatherResult> call, Response<WeatherResult> response) {
                // A null listener means nobody is waiting for the result, so the reply is ignored.
                if (callBackListener == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    WeatherResult result = response.body();

                    try {
                        if (result.getStatus().equals("1")) {

                            callBackListener.onSuccess(result);
                            callBackListener.onComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The error body is turned into text by the shared network helper before it
                    // reaches onFail.
                    ResponseBody responseBody = response.errorBody();
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(responseBody));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<WeatherResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }

                // Unlike the HTTP error branch, a failed call is reported through onError, which
                // the presenter also shows as a weather failure.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }
}
