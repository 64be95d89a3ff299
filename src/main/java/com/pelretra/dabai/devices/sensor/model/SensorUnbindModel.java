/*
 * Unbinds a sensor through a chain of asynchronous steps. It logs in to the Sandlacus service,
 * reads the device status to find the sensor's gateway, and removes the sensor from that gateway
 * on the Sandlacus server when a gateway is set. It then finishes with DeviceUnbindModel. The
 * caller's listener is handed down the chain, and DeviceUnbindModel receives it directly, so the
 * last step reports the final result.
 */
package com.pelretra.dabai.devices.sensor.model;

import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2SandlacusParams;
import com.pelretra.dabai.bean.result.BindSensorResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.DeviceStatusResult;
import com.pelretra.dabai.devices.devcontract.UnbindDeviceContract;
import com.pelretra.dabai.devices.devmodel.DeviceUnbindModel;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.login.model.LoginSandlacusModel;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SensorUnbindModel implements UnbindDeviceContract.Model {
    private LoginContract.Model loginModel = new LoginSandlacusModel();
    private SensorContract.Model sensorModel = new SensorModel();
    private UnbindDeviceContract.Model unbindDeviceModel = new DeviceUnbindModel();

    @Override
    public void unbindDevice(final DeviceResult result, final CallBackListener listener) {
        // Login errors are passed on as onFail rather than onError, so the caller sees a single
        // failure kind for this stage; the login's onComplete is forwarded unchanged.
        loginModel.login("demo_account", "YOUR_PASSWORD", new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                getWatewayId(result, listener);
            }

            @Override
            public void onFail(String fail) {
                listener.onFail(fail);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void remoteUnbindDevice(DeviceResult result, CallBackListener listener) {

    }

    private void getWatewayId(final DeviceResult result, final CallBackListener listener) {
        // getDeviceStatus calls onComplete right after onSuccess, and that completion is
        // forwarded, so the caller can receive onComplete while the unbind started in onSuccess is
        // still running.
        sensorModel.getDeviceStatus(result, new CallBackListener<DeviceStatusResult.StatusResult>() {
            @Override
            public void onSuccess(DeviceStatusResult.StatusResult resultBean) {
                String gatewayId = resultBean.getGateway();
                // With an empty or null gateway id the Sandlacus removal is skipped and only
                // DeviceUnbindModel runs; otherwise the removal runs first and the second unbind
                // follows it.
                if (TextUtils.isEmpty(gatewayId)) {
                    unbindDeviceModel.unbindDevice(result, listener);
                } else {
                    unbinddevice2Sandlacus(result, gatewayId, listener);
                }
            }

            @Override
            public void onFail(String fail) {
                listener.onFail(fail);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    private void unbinddevice2Sandlacus(final DeviceResult result, String gatewayId, final CallBackListener listener) {
        // The request has the same shape as a bind: the gateway id plus a one-element sid list
        // holding this sensor's id.
        ArrayList<String> sidList = new ArrayList<>();
        sidList.add(result.getDeviceid());
        BindSensor2SandlacusParams params = new BindSensor2SandlacusParams();
        params.setGw_id(gatewayId);
        params.setSid_list(sidList);
        NetworkRequest.getExtraInstance()
                .doUnbindDevice2Sandlacus("https://203.0.113.1:10001/", UserUtil.getSandlacusToken(), params)
                .enqueue(new Callback<BindSensorResult>() {
                    @Override
                    public void onResponse(Call<BindSensorResult> call, Response<BindSensorResult> response) {
                        // A non-2xx reply, an empty body or a non-zero code stops the chain with
                        // an empty-message failure; only code 0 goes on to the second unbind,
                        // which then sends completion itself.
                        if (!response.isSuccessful()) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        BindSensorResult deleteResult = response.body();
                        if (deleteResult == null || deleteResult.getCode() != 0) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        unbindDeviceModel.unbindDevice(result, listener);
                    }

                    @Override
                    public void onFailure(Call<BindSensorResult> call, Throwable t) {
                        listener.onError("");
                        listener.onComplete();
                    }
                });
    }
}
