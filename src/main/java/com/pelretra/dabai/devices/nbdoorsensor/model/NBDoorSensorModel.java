/*
 * Fetches an NB door sensor's check logs over Retrofit and reports them through a
 * CallBackListener. getRecords builds an operate request from the device's type and id and
 * enqueues it asynchronously. The callback then turns the response into a list of LogRecord
 * entries sorted newest first. Every path that reaches the listener ends with onComplete, called
 * after the result or error call.
 */
package com.pelretra.dabai.devices.nbdoorsensor.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.NBDoorSensorRecordResult;
import com.pelretra.dabai.devices.nbdoorsensor.contract.NBDoorSensorContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NBDoorSensorModel implements NBDoorSensorContract.Model {

    @Override
    public void getRecords(DeviceResult deviceResult,CallBackListener listener) {

        OperateParams params = new OperateParams();
        params.setType(deviceResult.getDevicetype());
        params.setDeviceid(deviceResult.getDeviceid());
        // The request carries the fixed operate value "checklogs" alongside the type and id taken
        // from the passed DeviceResult.
        params.setOperate("checklogs");
        NetworkRequest.getMainInstance().getNbDoorSensorChecklogs(
                UserUtil.getRCToken(),params).enqueue(new Callback<ArrayList<NBDoorSensorRecordResult>>() {

            @Override
            public void onResponse(Call<ArrayList<NBDoorSensorRecordResult>> call, Response<ArrayList<NBDoorSensorRecordResult>> response) {
                // With no listener the response is dropped, so onComplete is not called either.
                if (listener == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    listener.onFail("请求失败");
                    listener.onComplete();
                    return;
                }
                ArrayList<NBDoorSensorRecordResult> result = response.body();
                if (result == null) {
                    // A successful response with no body is reported as an empty list rather than
                    // as a failure.
                    listener.onSuccess(new ArrayList<>());
                    listener.onComplete();
                    return;
                }
                ArrayList<NBDoorSensorRecordResult.LogRecord> logList = new ArrayList<>();
                // Only the first element's loglist is used; an empty outer list yields an empty
                // logList.
                if (result.size() > 0) {
                    NBDoorSensorRecordResult logRecord = result.get(0);
                    logList.addAll(logRecord.getLoglist());
                    Collections.sort(logList, new Comparator<NBDoorSensorRecordResult.LogRecord>() {
                        @Override
                        public int compare(NBDoorSensorRecordResult.LogRecord o1, NBDoorSensorRecordResult.LogRecord o2) {
                            // Sorts by createTime descending: for times 5 and 9, compare(5, 9)
                            // sees 9 > 5 and returns 1, so 9 comes first.
                            return (o2.getCreateTime() > o1.getCreateTime()) ? 1 : (o2.getCreateTime() == o1.getCreateTime() ? 0 : -1);
                        }
                    });
                }
                listener.onSuccess(logList);
                listener.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<NBDoorSensorRecordResult>> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                // Transport failures go to onError, while non-2xx responses above go to onFail.
                listener.onError("连接服务器失败");
                listener.onComplete();
            }

        });
    }

}
