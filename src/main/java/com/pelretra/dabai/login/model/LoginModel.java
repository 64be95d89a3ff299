/*
 * Performs login with an HTTP Basic credential on the asynchronous Retrofit doLogin call. When the
 * body is present, it saves the username, the sent password, the id, the token and the type
 * through UserUtil, records the sign-in with Umeng, requests user info and reports success. A null
 * body, a non-2xx status or a network failure produces a failure or error message instead, and
 * onComplete follows.
 */
package com.pelretra.dabai.login.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.contract.PersonalContract;
import com.pelretra.dabai.personal.model.PersonalModel;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.MD5Util;
import com.umeng.analytics.MobclickAgent;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel implements LoginContract.Model {

    private PersonalContract.Model personalModel = new PersonalModel();

    @Override
    public void login(final String username, final String password, final CallBackListener callBackListener) {
        // 短于 15 位视为明文密码，先做 MD5
        final String pwd = (password.length() < 15) ? MD5Util.MD5(password) : password;

        String credentials = username + ":" + pwd;
        // For example, "user" with "pwd" gives "user:pwd", which becomes "Basic dXNlcjpwd2Q=".
        String base64Str = "Basic " + ByteString.encodeUtf8(credentials).base64();

        NetworkRequest.getMainInstance().doLogin(base64Str).enqueue(new Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                if (response.isSuccessful()) {
                    UserResult data = response.body();
                    if (data != null) {
                        UserUtil.saveUsername(username);
                        // Stores the same value that was sent, which is the hash for short
                        // passwords.
                        UserUtil.savePassword(pwd);

                        UserUtil.saveLoginId(data.getId());
                        UserUtil.saveLoginToken(data.getToken());
                        UserUtil.saveLoginType(data.getType());

                        // 友盟登录统计
                        MobclickAgent.onProfileSignIn(username);
                        // 获取用户信息
                        personalModel.getLoginUserInfo(null);
                        if (callBackListener != null) {
                            callBackListener.onSuccess("登录成功");
                            callBackListener.onComplete();
                        }
                        return;
                    }
                    callBackListener.onFail("登录失败,数据错误");
                    callBackListener.onComplete();
                    return;
                }
                // A 401 is mapped to a wrong-credentials message. Any other status, such as 500,
                // gives "未知错误500".
                if(response.code()==401) callBackListener.onFail("登录失败,用户名或密码错误");
                else callBackListener.onFail("未知错误" + response.code());
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<UserResult> call, Throwable t) {
                if (callBackListener == null) return;
                // Turns the throwable into a user-facing message, and onError passes that message
                // on instead of onFail.
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                callBackListener.onError(errorMsg);
                callBackListener.onComplete();
            }
        });

    }
}
