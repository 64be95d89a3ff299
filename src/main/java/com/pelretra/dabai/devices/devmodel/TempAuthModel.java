/*
 * Posts a temporary authorization and checks whether one exists for a device, both as asynchronous
 * Retrofit calls whose outcome goes to a CallBackListener. Each method judges success purely by
 * the HTTP status: a 2xx response yields onSuccess(true) and any other status yields onFail. A
 * transport failure yields onError, and every path then calls onComplete.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.TempAuthParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.devcontract.TempAuthContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TempAuthModel implements TempAuthContract.Model {
    @Override
    public void tempAuth(TempAuthParams postData, final CallBackListener listener) {
        Call<SuccessResult> call = NetworkRequest.getMainInstance().postTempAuth(UserUtil.getRCToken(), postData);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // The response body is not read; only the status decides, and no server detail
                // reaches the listener on failure.
                if (response.isSuccessful()) {
                    listener.onSuccess(true);
                    listener.onComplete();
                } else {
                    listener.onFail("");
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                listener.onError("");
                listener.onComplete();
            }
        });
    }

    @Override
    public void getTempAuth(DeviceResult mDevice, final CallBackListener listener) {
        String rcToken = UserUtil.getRCToken();

        // mDevice must be non-null because its id and type are read here. The ResponseBody type
        // means no body is parsed into a result object.
        Call<ResponseBody> call = NetworkRequest.getMainInstance().getTempAuth(rcToken, mDevice.getDeviceid(), mDevice.getDevicetype());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                // A 2xx status counts as authorized; any other status is reported through onFail
                // with a fixed not-authorized message.
                if (response.isSuccessful()) {
                    listener.onSuccess(true);
                    listener.onComplete();
                } else {
                    listener.onFail("未授权");
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onError(t.getLocalizedMessage());
                listener.onComplete();
            }
        });
    }

}
