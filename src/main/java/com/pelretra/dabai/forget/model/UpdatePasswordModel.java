/*
 * Submits a password reset and maps the Retrofit reply onto a CallBackListener, following each
 * listener call with onComplete. The request is a ForgetParams holding the phone number, the MD5
 * digest of the new password and the verification code.
 */
package com.pelretra.dabai.forget.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ForgetParams;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.forget.contract.ForgetContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.utils.MD5Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordModel implements ForgetContract.UpdatePasswordModel {

    @Override
    public void doUpdatePassword(String phonenumber, String code, String password, final CallBackListener back) {

        ForgetParams params=new ForgetParams();
        params.setPhonenumber(phonenumber);
        // The request carries the MD5Util digest of the password, not the text as typed.
        params.setNewpassword(MD5Util.MD5(password));
        // The verification code is sent in the token field.
        params.setToken(code);
        NetworkRequest.getMainInstance().resetPassword(params).enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (back == null) {
                    return;
                }

                // A 400 reply is read as a wrong code and reported as "验证码错误400". It must stay
                // before the general non-success check below, or a 400 would be reported as
                // "修改失败400" instead.
                if (!response.isSuccessful()&&response.code()==400) {
                    back.onFail("验证码错误" + response.code());
                    back.onComplete();
                    return;
                }

                if (!response.isSuccessful()) {
                    back.onFail("修改失败" + response.code());
                    back.onComplete();
                    return;
                }

                SuccessResult body = response.body();
                // A null body is not treated as failure here: it falls through to onSuccess. Only
                // a body whose result is not "success" is reported as a failure.
                if (body != null && !"success".equals(body.getResult())) {
                    back.onFail("修改失败");
                    back.onComplete();
                    return;
                }
                back.onSuccess("修改成功");
                back.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (back == null) {
                    return;
                }

                // Transport exceptions go to onError rather than onFail; the presenter decides how
                // to show each.
                String failMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                back.onError(failMsg);
                back.onComplete();
            }
        });
    }
}
