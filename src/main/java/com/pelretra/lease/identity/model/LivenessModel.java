/*
 * Submits identity-card fields and face photos to the ID-card service and deletes that record.
 * Both are asynchronous Retrofit calls made on NetworkRequest.getExtraInstance() with the host
 * constant and the user's RC token. idcard copies its ten arguments into a LivingParams. It then
 * reports through the listener: onSuccess with the parsed body, onFail with the error body, or
 * onError for a transport failure, each followed by onComplete. deleteIdCard takes no listener.
 */
package com.pelretra.lease.identity.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.LivingParams;
import com.pelretra.dabai.bean.result.LivingResullt;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.identity.contract.LivenessContract;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 身份证与人脸认证信息的提交和删除，走与 getIdCard 相同的认证服务
 */
public class LivenessModel implements LivenessContract.Model {
    /**
     * Base URL handed to both requests of this class.
     */
    private static final String ID_CARD_HOST = "http://backend.example:9527/";

    @Override
    public void idcard(String name, String idcard, ArrayList<String> photo, String idprotrait, String idnational,
                       String sex, String address, String validity, String issue, String people, CallBackListener callBackListener) {
        // Argument order matters here. idprotrait becomes the positive side and idnational the
        // negative side, issue becomes the issuing authority, and people becomes the nation.
        LivingParams params = new LivingParams();
        params.setName(name);
        params.setCid(idcard);
        params.setImagepackages(photo);
        params.setIdpositive(idprotrait);
        params.setIdnegative(idnational);
        params.setGender(sex);
        params.setAddress(address);
        params.setValidityperiod(validity);
        params.setIssuingauthority(issue);
        params.setNation(people);
        NetworkRequest.getExtraInstance().idcard(ID_CARD_HOST, UserUtil.getRCToken(), params).enqueue(new Callback<LivingResullt>() {
            @Override
            public void onResponse(Call<LivingResullt> call, Response<LivingResullt> response) {
                // The null check sits inside each callback, so the request is still sent with a
                // null listener and only its result is dropped.
                if (callBackListener == null) {
                    return;
                }
                // A 2xx response with no body is handled like an error status and goes to onFail,
                // not onSuccess.
                if (response.isSuccessful() && response.body() != null) {
                    callBackListener.onSuccess(response.body());
                } else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                }
                // onComplete follows both onSuccess and onFail, so a listener can end its loading
                // state there.
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<LivingResullt> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                // This path is taken when no HTTP response is available, such as a network or
                // conversion failure. It reports through onError, kept apart from onFail, which is
                // for an error status.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }

    /**
     * Nobody waits for the result; a successful delete also clears the local auth flag.
     */
    @Override
    public void deleteIdCard() {
        NetworkRequest.getExtraInstance().deleteIdCard(ID_CARD_HOST, UserUtil.getRCToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The local auth flag is cleared only once the server confirms, so an error
                    // status leaves it set.
                    UserUtil.deleteAuth();
                }
                // Nothing reads the body, so it is closed here to release the response.
                if (response.body() != null) {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
