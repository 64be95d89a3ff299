/*
 * Asks the server to share a password with phone numbers by text message. It builds an
 * OperateParams with operate "sharepassword", the password, the device and the numbers, and sends
 * it with the RC token. The HTTP status decides between onSuccess and onFail, a transport error
 * gives onError, and onComplete follows each of these.
 */
package com.pelretra.dabai.devices.offlinelock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.offlinelock.contract.SendMessageContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 短信分享Model
 */
public class SendMessageModel implements SendMessageContract.Model {

    @Override
    public void sendMessageParams(DeviceResult deviceResult, String pwd, String phones, final CallBackListener listener) {
        OperateParams operateParams = new OperateParams();
        operateParams.setOperate("sharepassword");
        // The same fixed ccode value is sent with every share request.
        operateParams.setCcode("lfdx");
        operateParams.setSharepassword(pwd);
        operateParams.setDeviceid(deviceResult.getDeviceid());
        // All spaces are removed, for example "12 34" becomes "1234"; any other separators are
        // left as they are.
        operateParams.setPhonenumber(phones.replace(" ", ""));
        operateParams.setType(deviceResult.getDevicetype());
        NetworkRequest.getMainInstance().operateDevice(UserUtil.getRCToken(), operateParams)
                .enqueue(new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // Without a listener, the response is dropped.
                        if (listener == null) {
                            return;
                        }
                        // Only the HTTP status is checked, and the SuccessResult body is not read.
                        if (response.isSuccessful()) {
                            listener.onSuccess("");
                        } else {
                            listener.onFail("");
                        }
                        listener.onComplete();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("");
                            listener.onComplete();
                        }
                    }
                });
    }
}
