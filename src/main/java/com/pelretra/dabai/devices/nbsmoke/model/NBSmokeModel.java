/*
 * Fetches a smoke detector's check logs from the server asynchronously and reports them through a
 * CallBackListener as a flat list of LogRecord. Each path that reaches the listener calls
 * onComplete right after the result callback.
 */
package com.pelretra.dabai.devices.nbsmoke.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.NBSmokeRecordResult;
import com.pelretra.dabai.devices.nbsmoke.contract.NBSmokeContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NBSmokeModel implements NBSmokeContract.Model {
    @Override
    public void getRecords(DeviceResult deviceResult, CallBackListener listener) {
        // The request carries the device type, the device id and the fixed "checklogs" operation,
        // and is sent with the current user's token.
        OperateParams operateParams = new OperateParams();
        operateParams.setType(deviceResult.getDevicetype());
        operateParams.setDeviceid(deviceResult.getDeviceid());
        operateParams.setOperate("checklogs");


        Call<ArrayList<NBSmokeRecordResult>> call = NetworkRequest.getMainInstance().getNBSmokeChecklogs(UserUtil.getRCToken(), operateParams);
        call.enqueue(new Callback<ArrayList<NBSmokeRecordResult>>() {
            @Override
            public void onResponse(Call<ArrayList<NBSmokeRecordResult>> call, Response<ArrayList<NBSmokeRecordResult>> response) {
                if (listener == null)
                    return;
                // A non-successful HTTP status goes to onFail, unlike a transport failure, which
                // goes to onError.
                if (!response.isSuccessful()) {
                    listener.onFail("请求失败");
                    listener.onComplete();
                    return;
                }

                ArrayList<NBSmokeRecordResult> body = response.body();
                // A missing body is reported as success with an empty list rather than as a
                // failure.
                if (body == null) {
                    listener.onSuccess(new ArrayList());
                    listener.onComplete();
                } else {
                    ArrayList<NBSmokeRecordResult.LogRecord> logLists = new ArrayList<>();
                    // Only the first result's log list is used; for example, a body with two
                    // entries yields just body.get(0).getLoglist().
                    if (body.size() > 0) {
                        logLists.addAll(body.get(0).getLoglist());
                    }

                    listener.onSuccess(logLists);
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NBSmokeRecordResult>> call, Throwable t) {
                if (listener == null)
                    return;
                listener.onError("连接服务器失败");
                listener.onComplete();
            }
        });
    }
}
