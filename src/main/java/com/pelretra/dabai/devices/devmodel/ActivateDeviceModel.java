/*
 * Looks up a device's activation record over HTTP and hands the first returned record to a
 * CallBackListener. The call is enqueued, so the listener is invoked later from Retrofit's
 * callback, and every reported outcome ends with onComplete.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.ActiviteDevicesResult;
import com.pelretra.dabai.devices.devcontract.ActivateDeviceContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivateDeviceModel implements ActivateDeviceContract.Model {
    @Override
    public void activateDevice(final String number, final String bdcode, final String bddev,
                               final CallBackListener listener) {
        // The number is lowercased before sending, while bdcode and bddev go as given.
        NetworkRequest.getExtraInstance().activateDevice("http://device-api.example:12450/",
                number.toLowerCase(), bdcode, bddev)
                .enqueue(new Callback<ArrayList<ActiviteDevicesResult>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ActiviteDevicesResult>> call, Response<ArrayList<ActiviteDevicesResult>> response) {
                        // Without a listener there is no one to report to, so the response is
                        // dropped.
                        if (listener == null) {
                            return;
                        }

                        // Non-2xx responses report the server's error body text through onFail.
                        if (!response.isSuccessful()) {
                            listener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                            listener.onComplete();
                            return;
                        }

                        ArrayList<ActiviteDevicesResult> results = response.body();
                        if (results == null) {
                            listener.onFail("请求失败");
                            listener.onComplete();
                            return;
                        }
                        // An empty list means no record exists for this number, and it is reported
                        // with its own message rather than the one used for a null body.
                        if (results.size() <= 0) {
                            listener.onFail("设备未入库");
                            listener.onComplete();
                            return;
                        }

                        // When several records come back only the first is delivered; for example,
                        // a list of three yields element 0.
                        listener.onSuccess(results.get(0));
                        listener.onComplete();
                    }

                    // Transport failures go to onError rather than onFail, so a listener can tell
                    // network errors apart from server answers.
                    @Override
                    public void onFailure(Call<ArrayList<ActiviteDevicesResult>> call, Throwable t) {
                        if (listener != null) {
                            listener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                            listener.onComplete();
                        }
                    }
                });
    }
}
