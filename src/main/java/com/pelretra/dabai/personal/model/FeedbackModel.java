/*
 * Sends a user's feedback text to the feedback service in one asynchronous Retrofit request and
 * reports the outcome through a CallBackListener. The request body combines the given text with
 * the username and password held by UserUtil, and the call carries the token from
 * UserUtil.getRCToken; each of the three outcomes is followed by onComplete.
 */
package com.pelretra.dabai.personal.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.FeedbackParams;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.contract.FeedbackContract;
import com.pelretra.dabai.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description:  意见反馈
 */
public class FeedbackModel implements FeedbackContract.Model {

    @Override
    public void postFeedback(String content, CallBackListener callBackListener) {
        // Fixed ccode and type values go with every submission; only the detail field varies with
        // the caller.
        FeedbackParams feedbackParams=new FeedbackParams();
        feedbackParams.setDetail(content);
        feedbackParams.setCcode("lfdx");
        feedbackParams.setPassword(UserUtil.getPassword());
        feedbackParams.setPhonenumber(UserUtil.getUsername());
        feedbackParams.setType("1");
        Call<SuccessResult> call=NetworkRequest.getEncryptExtraInstance().feedback("http://service.example:6088/",UserUtil.getRCToken(),feedbackParams);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // A null listener does not stop the request from being sent; its reply is simply
                // dropped.
                if(callBackListener==null){
                    return;
                }
                if(!response.isSuccessful()){
                    callBackListener.onFail("请求失败");
                    callBackListener.onComplete();
                    return;
                }
                SuccessResult successResult=response.body();
                // Any 2xx reply counts as success; the body is read, but its content does not
                // change what the listener receives.
                callBackListener.onSuccess("成功");
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable throwable) {
                if(callBackListener==null){
                    return;
                }
                callBackListener.onError("请求服务器失败");
                callBackListener.onComplete();
            }
        });
    }
}
