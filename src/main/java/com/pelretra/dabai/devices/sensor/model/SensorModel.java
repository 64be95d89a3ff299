/*
 * Sends sensor requests for the log list, the device status, the silence parameter and the silence
 * setting, each as an asynchronous Retrofit call whose outcome is mapped onto a CallBackListener.
 * Log and silence-setting requests go through the main network instance with the RC token; status
 * and parameter reads go through the extra instance with the Sandlacus token. Each reporting path
 * ends with onComplete after onSuccess, onFail or onError, and a null listener means the response
 * is dropped.
 */
package com.pelretra.dabai.devices.sensor.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.DeviceStatusResult;
import com.pelretra.dabai.bean.result.SensorRecordResult;
import com.pelretra.dabai.bean.result.SensorSilentResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SensorModel implements SensorContract.Model {
    @Override
    public void getRecords(DeviceResult result, final CallBackListener listener) {
        // The operate field selects the server action; "checklogs" asks for the log list of the
        // device named by type and id.
        OperateParams Params = new OperateParams();
        Params.setType(result.getDevicetype());
        Params.setDeviceid(result.getDeviceid());
        Params.setOperate("checklogs");
        NetworkRequest.getMainInstance().operateChecklogs(UserUtil.getRCToken(), Params).enqueue(new retrofit2.Callback<ArrayList<SensorRecordResult>>() {
            @Override
            public void onResponse(Call<ArrayList<SensorRecordResult>> call, Response<ArrayList<SensorRecordResult>> response) {
                if (listener == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    listener.onFail("请求失败");
                    listener.onComplete();
                    return;
                }

                // A null body gives an empty list, and only the first element's log list is used:
                // a body of two entries A and B returns A's logs alone, while an empty array
                // returns an empty list.
                ArrayList<SensorRecordResult> recordResults = response.body();
                if (recordResults == null) {
                    listener.onSuccess(new ArrayList<SensorRecordResult.LogRecord>());
                    listener.onComplete();
                } else {
                    ArrayList<SensorRecordResult.LogRecord> recordArray = new ArrayList<>();
                    if (recordResults.size() > 0) {
                        recordArray.addAll(recordResults.get(0).getLoglist());
                    }
                    listener.onSuccess(recordArray);
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SensorRecordResult>> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                // Transport failures use onError with a connection message, while the HTTP errors
                // above use onFail.
                listener.onError("连接服务器失败");
                listener.onComplete();
            }
        });
    }

    @Override
    public void getDeviceStatus(DeviceResult result, final CallBackListener listener) {
        NetworkRequest.getExtraInstance()
                .getDeviceStatus("https://203.0.113.1:10001/", UserUtil.getSandlacusToken(), result.getDeviceid())
                .enqueue(new retrofit2.Callback<DeviceStatusResult>() {
                    @Override
                    public void onResponse(Call<DeviceStatusResult> call, Response<DeviceStatusResult> response) {
                        if (listener == null) {
                            return;
                        }
                        // There is no isSuccessful check here: Retrofit leaves the body null on
                        // non-2xx replies, so HTTP errors fall into the null branch together with
                        // empty bodies.
                        DeviceStatusResult statusResult = response.body();
                        if (statusResult == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        // A non-zero code or a missing result counts as a failure with an empty
                        // message; on success the listener gets the inner status object, not the
                        // wrapper.
                        if (statusResult.getCode() != 0) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        if (statusResult.getResult() == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        listener.onSuccess(statusResult.getResult());
                        listener.onComplete();
                    }

                    @Override
                    public void onFailure(Call<DeviceStatusResult> call, Throwable t) {
                        if (listener == null) {
                            return;
                        }
                        listener.onError("连接服务器失败");
                        listener.onComplete();
                    }
                });
    }

    @Override
    public void getDeviceParams(DeviceResult result, final CallBackListener listener) {
        NetworkRequest.getExtraInstance()
                .getDeviceParams("https://203.0.113.1:10001/", UserUtil.getSandlacusToken(), result.getDeviceid())
                .enqueue(new retrofit2.Callback<SensorSilentResult>() {
                    @Override
                    public void onResponse(Call<SensorSilentResult> call, Response<SensorSilentResult> response) {
                        if (listener == null) {
                            return;
                        }
                        SensorSilentResult statusResult = response.body();
                        if (statusResult == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        if (statusResult.getCode() != 0) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        if (statusResult.getResult() == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        // The result is a list of attribute entries. The boolean value of the
                        // first entry whose attr is "stop_data" is reported, and the loop then
                        // stops; for example, entries [a, stop_data=true] report true. If no entry
                        // matches, the listener gets no call from this response.
                        List<SensorSilentResult.ResultBean> resultBeans = statusResult.getResult();
                        for (SensorSilentResult.ResultBean bean : resultBeans) {
                            if ("stop_data".equals(bean.getAttr())) {
                                listener.onSuccess(bean.isValue());
                                listener.onComplete();
                                break;
                            }
                        }
                        if (statusResult.getResult() == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<SensorSilentResult> call, Throwable t) {
                        if (listener == null) {
                            return;
                        }
                        listener.onError("连接服务器失败");
                        listener.onComplete();
                    }
                });
    }

    @Override
    public void setDeviceParams(DeviceResult result, boolean isReady, final CallBackListener listener) {
        // Builds a "silence" operation; isReady true sends switch "on" and false sends "off", so
        // isReady=false gives _switch="off".
        OperateParams params = new OperateParams();
        params.setType(result.getDevicetype());
        params.setDeviceid(result.getDeviceid());
        params.setOperate("silence");
        params.set_switch(isReady ? "on" : "off");
        // The Sandlacus token travels in the request parameters, while the RC token is passed to
        // operateDevice separately, so both sessions must be present.
        params.setToken(UserUtil.getSandlacusToken());
        NetworkRequest.getMainInstance().operateDevice(UserUtil.getRCToken(), params).enqueue(new retrofit2.Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (listener == null) {
                    return;
                }
                SuccessResult result = response.body();
                // Because Retrofit leaves the body null on non-2xx replies, HTTP errors fail at
                // this check; on success the listener gets the constant true rather than the body.
                if (result == null) {
                    listener.onFail("请求失败");
                    listener.onComplete();
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onSuccess(true);
                    listener.onComplete();
                } else {
                    listener.onFail("请求失败");
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onError("连接服务器失败");
                listener.onComplete();
            }
        });
    }
}
