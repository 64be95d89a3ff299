/*
 * Answers a remote unlock request by sending an operate command for the lock through
 * NetworkRequest, authorized with the user's RC token. agreeUnLock and refuseUnlock build the same
 * OperateParams: the device id, operate "remoteunlock", the request id as token, and the lock
 * type. They differ only in that agreeing also sets agree to "1". Both report onSuccess, onFail or
 * onError and then onComplete, and report nothing when the callback is null.
 */
package com.pelretra.dabai.message.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.message.contract.RemoteUnLockContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteUnLockModel implements RemoteUnLockContract.Model {

    @Override
    public void agreeUnLock(DeviceResult deviceResult, String id, final CallBackListener back) {
        OperateParams params = new OperateParams();
        params.setDeviceid(deviceResult.getDeviceid());
        params.setOperate("remoteunlock");
        // The request id goes in the params' token field, while the user's own token is passed
        // separately to operateDevice.
        params.setToken(id);
        params.setAgree("1");
        params.setType(DeviceUtil.DeviceType.LOCK.getName());
        NetworkRequest.getMainInstance()
                .operateDevice(UserUtil.getRCToken(), params).enqueue(new Callback<SuccessResult>() {

            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (back == null) return;
                if (response.isSuccessful()) {
                    // The whole Retrofit Response is handed to onSuccess, not its body.
                    back.onSuccess(response);
                    back.onComplete();
                } else {
                    back.onFail("操作失败");
                    back.onComplete();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (back == null) return;
                back.onError("连接服务器失败");
                back.onComplete();
            }
        });
    }

    @Override
    public void refuseUnlock(DeviceResult deviceResult, String id, final CallBackListener back) {
        OperateParams params = new OperateParams();
        // deviceResult is read before any check, so callers must pass a non-null device.
        params.setDeviceid(deviceResult.getDeviceid());
        params.setOperate("remoteunlock");
        params.setToken(id);
        // Unlike agreeUnLock, agree is left unset here; this is the only field that differs
        // between the two commands.
        params.setType(DeviceUtil.DeviceType.LOCK.getName());
        NetworkRequest.getMainInstance()
                .operateDevice(UserUtil.getRCToken(), params).enqueue(new Callback<SuccessResult>() {

            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (back == null) return;
                if (response.isSuccessful()) {
                    back.onSuccess(response);
                    back.onComplete();
                } else {
                    back.onFail("操作失败");
                    back.onComplete();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (back == null) return;
                back.onError("连接服务器失败");
                back.onComplete();
            }
        });
    }

}
