/*
 * Asks a server through NetworkRequest's extra instance to check a device type and ID, and maps
 * the Retrofit result onto CallBackListener. enqueue returns at once, and the result arrives later
 * on Retrofit's callback. A 2xx response gives onSuccess with an empty string, a non-2xx response
 * gives onFail with the error body text, and a transport failure gives onError. In each of these
 * cases onComplete follows the result callback.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.netcore.NetworkRequest;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistDevicesModel {

    public void registDevice(String deviceType, String deviceId, final CallBackListener listener) {
        NetworkRequest.getExtraInstance().checkDevice("http://api.example:12450/",deviceType, deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (listener != null) {
                    if (response.isSuccessful()) {
                        listener.onSuccess("");
                        listener.onComplete();
                    } else {
                        String error;
                        try {
                            // Reading the error body can throw IOException; the catch puts a fixed
                            // message in its place, so onFail still fires exactly once before
                            // onComplete.
                            error = response.errorBody().string();
                            listener.onFail(error);
                        } catch (IOException e) {
                            e.printStackTrace();
                            listener.onFail("未知异常");
                        }
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError("网络异常");
                listener.onComplete();
            }
        });
    }
}
