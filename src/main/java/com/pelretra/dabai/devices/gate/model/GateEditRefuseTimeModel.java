/*
 * Sends one Retrofit request that edits a device's refuse time and reports the outcome through the
 * listener. The body holds the device id and type, the given time and the operate name, and the
 * user's token goes along as the first argument. On every path, onComplete comes after either
 * onSuccess or onFail.
 */
package com.pelretra.dabai.devices.gate.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.gate.contract.GateEditRefuseTimeContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 设置拒绝开门的时间段
 */
public class GateEditRefuseTimeModel implements GateEditRefuseTimeContract.Model{

    @Override
    public void editRefuseTime(final DeviceResult deviceResult, String time, final CallBackListener callBackListener) {
        OperateParams operateParams = new OperateParams();
        operateParams.setDeviceid(deviceResult.getDeviceid());
        operateParams.setType(deviceResult.getDevicetype());
        operateParams.setRefusetime(time);
        operateParams.setOperate("editrefusetime");
        Call<SuccessResult> editRefuseTime = NetworkRequest.getMainInstance().editRefuseTime(UserUtil.getRCToken(), operateParams);
        editRefuseTime.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // Any non-2xx status counts as failure and the parsed error body becomes the
                // message. A 2xx reports an empty string and never reads the SuccessResult body.
                if(response.isSuccessful()){
                    callBackListener.onSuccess("");
                }else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                }
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                // Transport failures such as a timeout or no connection land here, so this case is
                // reported through onFail just like an HTTP error.
                callBackListener.onFail(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }
}
