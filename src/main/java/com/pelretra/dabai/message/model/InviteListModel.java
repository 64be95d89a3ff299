/*
 * Backs the invite request list. Fetching invites and refusing one are direct NetworkRequest calls
 * made with the user's RC token. Agreeing turns the invite into a bind-device request that is
 * handed to BindDeviceModel. In both direct calls, each outcome calls onSuccess, onFail or onError
 * on the callback and then onComplete, so onComplete comes last.
 */
package com.pelretra.dabai.message.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;
import com.pelretra.dabai.message.contract.InviteListContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteListModel implements InviteListContract.Model {

    /**
     * agreeRequest passes its callback straight to this model's bindDevice, so the caller gets the
     * bind result.
     */
    BindDeviceContract.Model  bindDeviceModel = new BindDeviceModel();

    @Override
    public void getRequstList(final CallBackListener back) {
        NetworkRequest.getMainInstance()
                .getInviteList(UserUtil.getRCToken())
                .enqueue(new Callback<ArrayList<InviteRequestResult>>() {
            @Override
            public void onResponse(Call<ArrayList<InviteRequestResult>> call, Response<ArrayList<InviteRequestResult>> response) {
                if (response.isSuccessful()) {
                    back.onSuccess(response.body());
                    back.onComplete();
                } else {
                    // A non-2xx HTTP response goes to onFail, while onFailure below, where no
                    // response arrived, goes to onError, so callers can tell the two apart. Both
                    // pass empty messages.
                    back.onFail("");
                    back.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<InviteRequestResult>> call, Throwable t) {
                back.onError("");
                back.onComplete();
            }
        });
    }

    @Override
    public void deleteRequest(String id, final CallBackListener back) {
        NetworkRequest.getMainInstance()
                .refuseInvite(UserUtil.getRCToken(),id).enqueue(new Callback<InviteRequestResult>() {
            @Override
            public void onResponse(Call<InviteRequestResult> call, Response<InviteRequestResult> response) {
                if (response.isSuccessful()){
                    // The response body is not used; success carries only an empty string.
                    back.onSuccess("");
                    back.onComplete();
                }else {
                    back.onFail("");
                    back.onComplete();
                }
            }

            @Override
            public void onFailure(Call<InviteRequestResult> call, Throwable t) {
                back.onError("");
                back.onComplete();
            }
        });
    }

    @Override
    public void agreeRequest(InviteRequestResult request, final CallBackListener back) {
        // Copies the invite's device, type, invitee, inviter, mode, time limit and group into the
        // bind params, so accepting binds the device exactly as the invite describes.
        BindSensor2RCParams params = new BindSensor2RCParams();
        params.setDeviceid(request.getDeviceid());
        params.setType(request.getType());
        params.setInvitee(request.getInvitee());
        params.setInviter(request.getInviter());
        params.setMode(request.getMode());
        params.setTimelimit(request.getTimelimit());
        params.setPgroup(request.getPgroup());
        bindDeviceModel.bindDevice(params,back);
    }

}
