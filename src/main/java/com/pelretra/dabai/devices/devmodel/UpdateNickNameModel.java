/*
 * Renames a device on the server by sending an "editname" operation through the shared Retrofit
 * client and translating the reply into listener calls. A server answer gives onSuccess or onFail,
 * and a transport failure gives onError; each is followed by onComplete.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.devcontract.UpdateNickNameContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNickNameModel implements UpdateNickNameContract.Model {
    @Override
    public void updateNickName(DeviceResult mDevice, String nickName, final CallBackListener<String> back) {

        // The rename reuses the generic device operation endpoint. Device id and type come from
        // mDevice, which therefore must be non-null.
        OperateParams operateParams = new OperateParams();
        operateParams.setDeviceid(mDevice.getDeviceid());
        operateParams.setOperate("editname");
        operateParams.setType(mDevice.getDevicetype());
        operateParams.setNickname(nickName);

        String token = UserUtil.getRCToken();

        Call<SuccessResult> call = NetworkRequest.getMainInstance().operateDevice(token, operateParams);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (back == null) return;
                if (!response.isSuccessful()) {
                    String errorBody = NetWorkExceptionAPIs.getErrorBody(response.errorBody());
                    // The status code is appended with no separator, so an error body of "busy"
                    // with status 503 arrives as "busy503".
                    back.onFail(errorBody + response.code());
                    back.onComplete();
                    return;
                }

                SuccessResult result = response.body();
                // A 2xx reply still fails unless the body's result is exactly "success"; a missing
                // body or a missing result is treated the same way.
                if (result == null || result.getResult() == null || !"success".equals(result.getResult())) {
                    back.onFail("修改失败");
                    back.onComplete();
                    return;
                }

                back.onSuccess("修改成功");
                back.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (back == null) return;
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                back.onError(errorMsg);
                back.onComplete();
            }
        });


    }
}
