/*
 * Resets a withdrawal password in two network steps: getResetKey uploads a photo read from disk as
 * Base64 text and passes the returned key to the caller, and resetPwd then sends that key with a
 * hashed new password. Each step runs asynchronously through Retrofit's enqueue. Every outcome
 * reaches the listener as one of onSuccess, onFail or onError, always followed by onComplete.
 */
package com.pelretra.dabai.integral.model;

import android.text.TextUtils;
import android.util.Base64;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ResetPwdParams;
import com.pelretra.dabai.bean.result.ResetWithdrawPwdKeyResult;
import com.pelretra.dabai.integral.contract.ResetWithdrawPwdContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.FileUtil;
import com.pelretra.utils.MD5Util;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * des：重置提现密码Model
 */
public class ResetWithdrawPwdModel implements ResetWithdrawPwdContract.Model {

    /**
     * The key delivered through onSuccess is the value a caller later passes to resetPwd as key.
     */
    @Override
    public void getResetKey(String path, CallBackListener callBackListener) {
        // 将图片转化为Base64
        byte[] bytes = FileUtil.readFile(new File(path));
        // Base64.DEFAULT wraps the encoded text with line breaks, so the server receives
        // multi-line Base64 rather than a single line.
        String s = Base64.encodeToString(bytes, Base64.DEFAULT);
        NetworkRequest.getExtraInstance().getVeridcardKey("https://api.service.example:9527/", UserUtil.getRCToken(), s).enqueue(new Callback<ResetWithdrawPwdKeyResult>() {
            @Override
            public void onResponse(Call<ResetWithdrawPwdKeyResult> call, Response<ResetWithdrawPwdKeyResult> response) {
                // A null listener does not stop the request from being sent; its result is only
                // dropped.
                if (callBackListener == null) {
                    return;
                }

                if (response.isSuccessful()){
                    ResetWithdrawPwdKeyResult body = response.body();
                    // Checks run in order (missing body, then a failed liveness check, then an
                    // empty key), so the first failing check decides which message the caller
                    // sees.
                    if (body == null) {
                        callBackListener.onFail("获取重置密钥失败");
                        callBackListener.onComplete();
                        return;
                    }

                    if (!body.isIspass()) {
                        callBackListener.onFail("活体认证未通过，请本人进行活体认证");
                        callBackListener.onComplete();
                        return;
                    }

                    String key = body.getKey();
                    // TextUtils.isEmpty treats both null and "" as missing.
                    if (TextUtils.isEmpty(key)) {
                        callBackListener.onFail("未获取到重置密钥");
                        callBackListener.onComplete();
                        return;
                    }

                    callBackListener.onSuccess(key);
                    callBackListener.onComplete();
                } else {
                    // A non-2xx reply is reported through onFail with the server's error-body
                    // text, not through onError.
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ResetWithdrawPwdKeyResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }

                // Transport failures such as timeouts or no connection arrive here rather than in
                // onResponse.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }

    @Override
    public void resetPwd(String key, String pwd, CallBackListener callBackListener) {
        // Only the MD5 hash of the new password is sent; the plain text never goes into the
        // parameters.
        String s = MD5Util.MD5(pwd);
        ResetPwdParams resetPwdParams = new ResetPwdParams();
        resetPwdParams.setPpwd(s);
        resetPwdParams.setVeridcard(key);
        // This call uses a different token and endpoint from getResetKey.
        NetworkRequest.getExtraInstance().resetWhitDrawPwd("https://api.service.example:7001/", UserUtil.getIntegralToken(), resetPwdParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (callBackListener == null) {
                    return;
                }

                // Any 2xx status counts as success; the response body is never read.
                if (response.isSuccessful()) {
                    callBackListener.onSuccess("重置成功");
                    callBackListener.onComplete();
                } else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }

                // Network-level failures go to onError, keeping them apart from the
                // server-rejection onFail path above.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }
}
