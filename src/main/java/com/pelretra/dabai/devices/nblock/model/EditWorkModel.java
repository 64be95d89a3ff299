/*
 * Sends an editworkmode operation for one device through the main network instance and reports the
 * outcome through the callback. The request runs asynchronously through Retrofit's enqueue. When
 * the callback is not null, each outcome calls exactly one of onSuccess, onFail or onError and
 * then onComplete.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.nblock.contract.EditWorkContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditWorkModel implements EditWorkContract.Model {
    @Override
    public void editWorkMode(DeviceResult result, String workMode, final CallBackListener<String> back) {
        OperateParams params = new OperateParams();
        params.setDeviceid(result.getDeviceid());
        params.setOperate("editworkmode");
        params.setType(result.getDevicetype());
        params.setWorkmode(workMode);
        // The request is sent even when back is null; only the handling of the result is skipped.
        NetworkRequest.getMainInstance().operateDevice(UserUtil.getRCToken(), params).enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if(back==null){
                    return;
                }
                // An HTTP error status is handled like a rejected change.
                if(!response.isSuccessful()){
                    back.onFail("修改失败");
                    back.onComplete();
                    return;
                }
                SuccessResult successResult = response.body();
                // A response counts as success only when its body's result equals the string
                // success; an empty body or any other result goes to onFail.
                if(successResult==null||successResult.getResult()==null||!"success".equals(successResult.getResult())){
                    back.onFail("修改失败");
                    back.onComplete();
                    return;
                }
                back.onSuccess("修改成功");
                back.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if(back==null){
                    return;
                }
                // Transport failures go to onError, while server rejections go to onFail.
                back.onError("连接服务器失败");
                back.onComplete();
            }
        });
    }
}
