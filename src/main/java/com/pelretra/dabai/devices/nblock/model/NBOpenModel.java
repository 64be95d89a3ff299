/*
 * Sends a remote "opendoor" operation for a lock device and reports the outcome to a listener. It
 * builds `OperateParams` from the device's id, type and two stored passwords, posts them through
 * the main network instance, and reports `true` on success or the parsed error body on failure.
 * `onComplete` follows every response or failure whenever a listener is present.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.nblock.contract.NBOpenContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @功能：NB锁开门逻辑
 */
public class NBOpenModel implements NBOpenContract.Model {
    @Override
    public void remoteOpen(DeviceResult device, final CallBackListener callBackListener) {
        // Without a device or its open password, the method returns before any request, and the
        // listener gets no callback at all.
        if (device == null || device.getBtopenpassword() == null) {
            return;
        }
        //远程开门
        OperateParams params = new OperateParams();
        params.setDeviceid(device.getDeviceid());
        params.setType(device.getDevicetype());
        params.setOperate("opendoor");
        // The password field comes from `getBtpassword` and the open-password field from
        // `getBtopenpassword`; only the latter is null-checked above.
        params.setPassword(device.getBtpassword());
        params.setOpenpassword(device.getBtopenpassword());
        // The open type is the fixed value "02" for this remote path.
        params.setOpentype("02");
        Call<SuccessResult> call = NetworkRequest.getMainInstance().operateDevice(UserUtil.getRCToken(), params);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (callBackListener == null) {
                    return;
                }
                // A non-2xx response becomes `onFail` with the text that `getErrorBody` extracts
                // from the error body, which keeps a server rejection separate from a transport
                // failure.
                if (response.isSuccessful()) {
                    callBackListener.onSuccess(true);
                } else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                }
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                // A transport failure becomes `onError` via `getErrorMsg`, and `onComplete`
                // follows as on the response path.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });


    }
}
