/*
 * Builds a setalert request that attaches a phone contact, nickname, alert value and begin and end
 * times to one room of a gate device. It sends the request asynchronously via Retrofit with the
 * user's token. An HTTP 2xx maps to onSuccess with an empty string, and an error status maps to
 * onFail with the parsed error body. A transport failure goes to onFail with a message taken from
 * the throwable.
 */
package com.pelretra.dabai.devices.gate.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.gate.contract.GateLinkRoomContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 门禁绑定门铃的 model层
 */
public class GateLinkRoomModel implements GateLinkRoomContract.Model{
    @Override
    public void addLink(DeviceResult deviceResult,String roomId,  String phone, String nickName, String alert, String begintime, String endtime, final CallBackListener callBackListener) {
        OperateParams operateParams = new OperateParams();
        operateParams.setDeviceid(deviceResult.getDeviceid());
        operateParams.setType(deviceResult.getDevicetype());
        // The phone number is sent as the target field; the other arguments fill fields of
        // matching names.
        operateParams.setTarget(phone);
        operateParams.setNickname(nickName);
        operateParams.setStarttime(begintime);
        operateParams.setEndtime(endtime);
        operateParams.setAlert(alert);
        operateParams.setRoomid(roomId);
        operateParams.setOperate("setalert");
        // The Call is enqueued rather than executed, so addLink returns before the server answers
        // and callbacks arrive later.
        Call<SuccessResult> data = NetworkRequest.getMainInstance().addPhoneNotice(UserUtil.getRCToken(), operateParams);
        data.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // Only the status code decides success; the SuccessResult body is ignored, and the
                // response path always ends with onComplete.
                if(response.isSuccessful()){
                    callBackListener.onSuccess("");
                }else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                }
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                callBackListener.onFail(NetWorkExceptionAPIs.getErrorMsg(t));
            }
        });
    }
}
