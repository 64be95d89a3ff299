/*
 * Sends the verification-code and registration requests asynchronously through the encrypted
 * NetworkRequest instance using Retrofit enqueue. It maps each HTTP outcome onto a
 * CallBackListener. Both methods send the same fixed ccode value. Every callback first returns if
 * the listener is null. Otherwise the outcome is reported through onSuccess, onFail or onError,
 * mostly followed by onComplete.
 */
package com.pelretra.dabai.regist.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.RegistParams;
import com.pelretra.dabai.bean.result.RegistResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.regist.contract.RegisterContract;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.MD5Util;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterModel implements RegisterContract.Model {
    /**
     * 发送验证码
     *
     * @param phoneNum 手机号
     */
    @Override
    public void sendVerificationCode(String phoneNum, CallBackListener back) {
        //1...准备数据
        HashMap<String, String> map = new HashMap<>();
        map.put("phonenumber", phoneNum);
        // Fixed ccode sent with every code request; doRegister puts the same value into
        // RegistParams.
        map.put("ccode", "lfdx");
        //2.发送请求
        Call<SuccessResult> call = NetworkRequest.getEncryptExtraInstance().sendVerificationCode(map);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (back == null) return;
                // On a non-2xx status only onFail runs, with the status appended, so 500 gives
                // 发送失败500; the early return skips onComplete.
                if (!response.isSuccessful()) {
                    back.onFail("发送失败" + response.code());
                    return;
                } else {
                    SuccessResult successResult = response.body();
                    if (successResult != null) {
                        // Only an exact result of "success" counts as sent, and any other value
                        // becomes onFail. A 2xx response with a null body reaches only onComplete.
                        if ("success".equals(successResult.getResult()))
                            back.onSuccess("发送成功");
                        else back.onFail("发送失败");
                    }
                }
                back.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (back == null) return;
                // Transport failures pass the throwable's message, which Throwable allows to be
                // null, then call onComplete.
                back.onError(t.getMessage());
                back.onComplete();
            }
        });

    }

    /**
     * 发送注册请求
     *
     * @param phonenumber  手机号
     * @param code         验证码
     * @param password     密码
     * @param registeredid id
     */
    @Override
    public void doRegister(String phonenumber, String code, String password, String registeredid, CallBackListener back) {
        //1...准备数据
        RegistParams registParams = new RegistParams();
        registParams.setCcode("lfdx");
        RegistParams.UserBean userBean = new RegistParams.UserBean();
        userBean.setPhonenumber(phonenumber);
        // The request carries the MD5Util hash of the password rather than the typed text.
        userBean.setPassword(MD5Util.MD5(password));
        userBean.setCode(code);
        userBean.setRegisteredid(registeredid);
        registParams.setUser(userBean);

        LgUtil.d("注册", ":getRegistrationID()=3=:" + registeredid);

        Call<RegistResult> call = NetworkRequest.getEncryptExtraInstance().doRegist(registParams);
        call.enqueue(new Callback<RegistResult>() {
            @Override
            public void onResponse(Call<RegistResult> call, Response<RegistResult> response) {
                if (back == null) return;
                if (!response.isSuccessful()) {
                    // A 403 is reported as a wrong SMS code. Other non-2xx codes append the
                    // status, so 500 gives 注册失败500, and both cases still call onComplete.
                    if (response.code() == 403) {
                        back.onFail("短信验证码错误");
                    } else {
                        back.onFail("注册失败" + response.code());
                    }

                    back.onComplete();
                    return;
                }
                // Any 2xx counts as success without reading the RegistResult body. The phone
                // number is saved as the username before onSuccess fires.
                UserUtil.saveUsername(phonenumber);
                back.onSuccess("注册成功");
                back.onComplete();
            }

            @Override
            public void onFailure(Call<RegistResult> call, Throwable t) {
                if (back == null) return;
                // Uses a fixed connect-failure message instead of the throwable text, unlike
                // sendVerificationCode.
                back.onError("连接服务器失败");
                back.onComplete();
            }
        });
    }
}
