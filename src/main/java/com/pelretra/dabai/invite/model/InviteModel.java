/*
 * Turns invite and house-update requests into network calls and relays each outcome to a
 * CallBackListener. The device invite and the house update go through NetworkRequest's main
 * instance with the token from UserUtil, and Retrofit answers them asynchronously. The multi-group
 * invite instead builds a patch list and hands it to an OperateListModel. For the two requests
 * sent here, the listener gets one of onSuccess, onFail or onError, followed by onComplete.
 */
package com.pelretra.dabai.invite.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.InviteParams;
import com.pelretra.dabai.bean.params.ListPatchParams;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.dabai.invite.contract.InviteContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.permission.model.OperateListModel;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteModel implements InviteContract.Model {

    /**
     * Performs the patch operation for inviteMultiGroupUser, which forwards its listener
     * unchanged, so the callbacks for that call come from this model.
     */
    private OperateListContract.Model model = new OperateListModel();

    /**
     * 邀请设备用户
     *
     * @param groupname
     * @param result
     * @param inviter
     * @param invitee
     * @param timelimit
     * @param listener
     */
    @Override
    public void inviteDeviceUser(String groupname, DeviceResult result, String inviter, String invitee, String timelimit, final CallBackListener listener) {
        // Both result and listener must be non-null, since the device id and type are read from
        // result and the callbacks below call listener without a check. The mode is fixed to
        // "single", and the other fields are copied straight from the arguments.
        InviteParams inviteParams = new InviteParams();
        inviteParams.setPgroup(groupname);
        inviteParams.setDeviceid(result.getDeviceid());
        inviteParams.setMode("single");
        inviteParams.setType(result.getDevicetype());
        inviteParams.setInvitee(invitee);
        inviteParams.setInviter(inviter);
        inviteParams.setTimelimit(timelimit);

        NetworkRequest.getMainInstance().invite(UserUtil.getRCToken(), inviteParams).enqueue(new Callback<InviteRequestResult>() {
            @Override
            public void onResponse(Call<InviteRequestResult> call, Response<InviteRequestResult> response) {
                // A non-2xx status reaches onFail and a transport failure reaches onError, both
                // with an empty string as the message. A success also reports an empty string
                // rather than the response body.
                if (response.isSuccessful()) {
                    InviteRequestResult result = response.body();
                    listener.onSuccess("");
                    listener.onComplete();
                } else {
                    listener.onFail("");
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<InviteRequestResult> call, Throwable t) {
                // The throwable is only logged here, and the listener receives an empty string
                // instead.
                LgUtil.d("InviteModel", ":" + t);
                listener.onError("");
                listener.onComplete();
            }
        });
    }

    /**
     * 邀请多组权限用户
     *
     * @param groupId
     * @param userId
     * @param time
     * @param listener
     */
    @Override
    public void inviteMultiGroupUser(String groupId, String userId, String time, CallBackListener listener) {
        // Builds a one-element list holding a single add operation on "/userlist" whose value maps
        // the user id to the time. For userId "u1" and time "30" it holds op "add", path
        // "/userlist", value {"u1": "30"}.
        HashMap<String, String> userList = new HashMap<>();
        userList.put(userId, time);

        ListPatchParams params = new ListPatchParams();
        params.setOp("add");
        params.setPath("/userlist");
        params.setValue(userList);

        ArrayList<ListPatchParams> params1 = new ArrayList<>();
        params1.add(params);
        model.operation(groupId, params1, listener);
    }

    /**
     * 更新房间用户
     * @param HouseId
     * @param addUser
     * @param deleteUser
     * @param params
     * @param listener
     */
    @Override
    public void updateHouseGroupUser(String HouseId, String addUser, String deleteUser, PropertyListing params, CallBackListener listener) {
        // addUser and deleteUser are passed together in one request along with the PropertyListing
        // body.
        NetworkRequest.getMainInstance().updateHouseResource(UserUtil.getRCToken(), HouseId, addUser, deleteUser, params).enqueue(new Callback<PropertyListing>() {
            @Override
            public void onResponse(Call<PropertyListing> call, Response<PropertyListing> response) {
                // With a null listener the response is dropped, so callers may pass null when they
                // do not need the outcome.
                if (listener == null)
                    return;
                if (response.isSuccessful()) {
                    listener.onSuccess("");
                    listener.onComplete();
                } else {
                    // The failure message is derived from the error body here, and from the
                    // throwable on transport failure, both through NetWorkExceptionAPIs.
                    ResponseBody responseBody = response.errorBody();
                    listener.onFail(NetWorkExceptionAPIs.getErrorBody(responseBody));
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<PropertyListing> call, Throwable t) {
                if (listener == null)
                    return;
                listener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                listener.onComplete();
            }
        });
    }
}
