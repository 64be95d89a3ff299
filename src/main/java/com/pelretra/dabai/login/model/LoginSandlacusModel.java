/*
 * Logs in by reusing a stored token while its saved expiry lies in the future, and otherwise by
 * requesting a new token from the server asynchronously. A cached, unexpired token reports success
 * at once. A network reply either stores the new token and expiry and then reports success, or
 * reports failure. Each path that notifies the listener follows its outcome call with onComplete.
 */
package com.pelretra.dabai.login.model;

import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.ScanlacusLoginResult;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.DateUtil;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSandlacusModel implements LoginContract.Model {
    @Override
    public void login(final String username, final String password, final CallBackListener callBackListener) {
        // 如果token 没有过期，直接进入，不进行登录
        String sandlacusToken = UserUtil.getSandlacusToken();
        String sandlacusToken_expireTime = UserUtil.getSandlacusTokenExpireTime();

        // Stays null when no expiry string is stored, which forces a fresh login below.
        Date expireTime = null;
        if (!TextUtils.isEmpty(sandlacusToken_expireTime))
            expireTime = DateUtil.stringToDate(sandlacusToken_expireTime, DateUtil.DatePattern.ALL_TIME_MS);

        // The token is reused only if both values are present, the expiry parsed, and the current
        // time is strictly before it; an expiry equal to now triggers a login.
        if (!TextUtils.isEmpty(sandlacusToken) && !TextUtils.isEmpty(sandlacusToken_expireTime) && expireTime != null && System.currentTimeMillis() < expireTime.getTime()) {
            if (callBackListener != null) {
                callBackListener.onSuccess("请求成功");
                callBackListener.onComplete();
            }
        } else {
            NetworkRequest.getExtraInstance().doSandlacusLogin("https://203.0.113.10:10001/", username, password)
                    .enqueue(new Callback<ScanlacusLoginResult>() {
                        @Override
                        public void onResponse(Call<ScanlacusLoginResult> call, Response<ScanlacusLoginResult> response) {
                            // Retrofit gives a null body for unsuccessful HTTP status codes, so
                            // those replies end here as failures.
                            ScanlacusLoginResult data = response.body();
                            if (data == null) {
                                if (callBackListener != null) {
                                    callBackListener.onFail("请求失败");
                                    callBackListener.onComplete();
                                }
                                return;
                            }
                            // 存取token
                            String token = data.getToken();
                            String expire = data.getExpireTime();
                            // Only a missing token is rejected; the expiry is saved exactly as
                            // received.
                            if (token == null) {
                                if (callBackListener != null) {
                                    callBackListener.onFail("请求失败");
                                    callBackListener.onComplete();
                                }
                                return;
                            }
                            // Saving before reporting success lets the next login call take the
                            // cached branch while the expiry is still ahead.
                            UserUtil.saveSandlacusToken(token);
                            UserUtil.saveSandlacusTokenExpireTime(expire);
                            callBackListener.onSuccess("请求成功");
                            callBackListener.onComplete();
                        }

                        @Override
                        public void onFailure(Call<ScanlacusLoginResult> call, Throwable t) {
                            // Transport errors such as an unreachable server go to onError rather
                            // than onFail, keeping them apart from bad replies.
                            callBackListener.onError("连接服务器失败");
                            callBackListener.onComplete();
                        }
                    });
        }
    }
}
