/*
 * Binds a device to the current user's account. The device id is normalized, the request is sent
 * with the user's token, and the HTTP outcome is translated into onSuccess, onFail or onError on
 * the listener, with onComplete following each reported outcome.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindDeviceModel implements BindDeviceContract.Model {
    @Override
    public void bindDevice(final BindSensor2RCParams params, final CallBackListener listener) {
        // Lowercases the id in place, so the caller's params object changes and the success value
        // is the lowercased id.
        params.setDeviceid(params.getDeviceid().toLowerCase());
        NetworkRequest.getMainInstance().bindDevice(UserUtil.getRCToken(), params)
                .enqueue(new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // A null listener means the response is ignored.
                        if (listener == null) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            SuccessResult success = response.body();
                            if (success != null) {
                                // Only a result of exactly "success" counts as bound; any other
                                // value reports failure.
                                if ("success".equals(success.getResult())) {
                                    listener.onSuccess(params.getDeviceid());
                                } else {
                                    listener.onFail("服务器返回错误,绑定设备失败");
                                }
                                listener.onComplete();
                            } else {
                                // An empty successful body is treated the same as a non-success
                                // result.
                                listener.onFail("服务器返回错误,绑定设备失败");
                                listener.onComplete();
                            }
                        } else {
                            // Status codes 404, 400 and 500 each get a fixed message, with 400
                            // saying the device is bound by another user; any other code, for
                            // example 403, falls back to the server's error body text.
                            if (response.code() == 404) {
                                listener.onFail("设备未入库");
                            } else if (response.code() == 400) {
                                listener.onFail("该设备已被其他用户绑定，请联系该用户APP内解绑此设备。");
                            } else if (response.code() == 500) {
                                listener.onFail("服务器内部错误");
                            } else {
                                listener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                            }
                            listener.onComplete();
                        }
                    }

                    // Network-level failures skip the status mapping and go to onError with a
                    // message derived from the exception.
                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        if (listener != null) {
                            listener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                            listener.onComplete();
                        }
                    }
                });
    }


}
