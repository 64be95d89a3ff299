/*
 * Sends the administrator's answer to an open-door request for one room through Retrofit, with the
 * user's token. The request body carries the operate name, the room id and the agree flag. An HTTP
 * 2xx gives onSuccess with an empty string, an error status gives onFail with the error body, and
 * a transport failure gives onError. Each path then calls onComplete.
 */
package com.pelretra.dabai.devices.gate.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.gate.contract.GateOpenapplyContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 处理用户发送的开门申请
 */
public class GateOpenapplyModel implements GateOpenapplyContract.Model{

    @Override
    public void openApply(DeviceResult deviceResult, boolean agree, String roomid, final CallBackListener callBackListener) {
        OperateParams operateParams = new OperateParams();
        operateParams.setOperate("openapply");
        operateParams.setRoomid(roomid);
        // The boolean becomes text through string concatenation, so the field is "true" or
        // "false".
        operateParams.setAgree(agree + "");
        Call<SuccessResult> voiceData = NetworkRequest.getMainInstance().openApply(UserUtil.getRCToken(), operateParams);
        voiceData.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if(response.isSuccessful()){
                    callBackListener.onSuccess("");
                }else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                }
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                // Network failures use onError rather than onFail, so a listener must handle both
                // to see every failed outcome.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }
}
