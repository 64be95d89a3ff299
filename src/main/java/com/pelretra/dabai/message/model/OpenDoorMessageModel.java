/*
 * Fetches the remote-unlock record list with getMessageList, passing "1" and the user's RC token.
 * It reports the list body, a failure message or a connection error to the callback, each followed
 * by onComplete.
 */
package com.pelretra.dabai.message.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;
import com.pelretra.dabai.message.contract.OpenDoorMessageContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenDoorMessageModel implements OpenDoorMessageContract.Model {

    @Override
    public void getDataList(final CallBackListener back) {
        NetworkRequest.getMainInstance()
                .getMessageList("1", UserUtil.getRCToken())
                .enqueue(new Callback<ArrayList<RemoteUnLockRecordResult>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RemoteUnLockRecordResult>> call, final Response<ArrayList<RemoteUnLockRecordResult>> response) {
                        // With a null callback the request still runs but its result is dropped.
                        if(back == null)return;
                        if (response.isSuccessful()) {
                            back.onSuccess(response.body());
                            back.onComplete();
                        } else {
                            // A non-2xx status gives onFail with a "request failed" text; a
                            // transport error below gives onError with a "could not connect to
                            // server" text.
                            back.onFail("请求失败");
                            back.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RemoteUnLockRecordResult>> call, Throwable t) {
                        if (back != null) {
                            back.onError("连接服务器失败");
                            back.onComplete();
                        }
                    }
                });
    }
}
