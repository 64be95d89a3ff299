/*
 * Sends a CtidBean to a remote endpoint with Retrofit, using the user's RC token, and turns the
 * outcome into CallBackListener calls. The call is asynchronous, and this method returns before
 * any result arrives. There are three outcomes: onSuccess receives the data field of the response,
 * onFail receives a fixed message, and onError receives a transport error.
 */
package com.pelretra.dabai.ctid.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.ApplyResultBean;
import com.pelretra.dabai.bean.result.CtidBean;
import com.pelretra.dabai.ctid.contract.CtidapplyContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CtidApplyModel implements CtidapplyContract.Model {
    @Override
    public void idcard(CtidBean bizData, final CallBackListener listener) {
        // A null bean returns here without calling the listener, so the caller never gets a result
        // for it.
        if (bizData==null||bizData.equals("")){
            return;
        }
        NetworkRequest.getExtraInstanceT().applicationAuthority("https://api.vendor.example/4000/",UserUtil.getRCToken(), bizData).enqueue(new Callback<ApplyResultBean>() {
            @Override
            public void onResponse(Call<ApplyResultBean> call, Response<ApplyResultBean> response) {
                LgUtil.d("CtidApplyModel","response==:"+response.isSuccessful());
                // An unsuccessful HTTP status, or a success with an empty body, is reported
                // through onFail.
                if(response.isSuccessful()&&response.body()!=null) {
                    ApplyResultBean data = response.body();
                    // The data field must be present for success; an HTTP 200 with null data is
                    // reported as a failure with the same message as a bad status.
                    if (data.getData()!=null){
                        if (listener!=null){
                            listener.onSuccess(data.getData());
                        }
                    }else {
                        if (listener!=null){
                            listener.onFail("请求失败！");
                        }
                    }
                } else {
                    if (listener!=null){
                        listener.onFail("请求失败！");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApplyResultBean> call, Throwable t) {
                // Transport problems such as timeouts come here, not to onResponse, and the
                // message passed on is the one NetWorkExceptionAPIs derives from the throwable.
                LgUtil.d("CtidApplyModel","Throwable:"+ NetWorkExceptionAPIs.getErrorMsg(t));
                if (listener!=null){
                    listener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                }
            }
        });

    }
}
