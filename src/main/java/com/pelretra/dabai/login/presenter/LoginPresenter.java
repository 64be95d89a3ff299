/*
 * Logs a user in from phone and password through the main model; on success it stores this
 * device's JPush registration ID locally and sends it to the server in a user-info update, then
 * tells the view. Results reach the view only when one is attached and implements
 * LoginContract.View, so callbacks that arrive after the view has gone are dropped. Each call also
 * starts a second login through the Sandlacus model, and that login's callbacks do nothing.
 */
package com.pelretra.dabai.login.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.common.model.CommonPersonalModel;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.login.model.LoginModel;
import com.pelretra.dabai.login.model.LoginSandlacusModel;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    /**
     * Main login model; only its callbacks update the view.
     */
    private LoginContract.Model model;
    private LoginContract.Model sandlacusModel;
    private CommonPersonalModel commonPersonalModel;

    public LoginPresenter() {
        this.model = new LoginModel();
        this.sandlacusModel = new LoginSandlacusModel();
        this.commonPersonalModel = new CommonPersonalModel();
    }

    @Override
    public void login(String phone, String pwd) {
        // A blank phone or password returns silently, so neither model is called and the view gets
        // no error message.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            return;
        }
        model.login(phone, pwd, new CallBackListener() {
            @Override
            public void onSuccess(Object result) {
                String registrationID = JPushInterface.getRegistrationID(VApplication.getInstance());
                LgUtil.d("LoginPresenter", ":login():" + registrationID);
                // The registration ID may be empty if JPush has not finished registering; then
                // nothing is saved or uploaded, but the login still counts as successful.
                if (!TextUtils.isEmpty(registrationID)) {
                    // Only the registered-id field of a fresh UserResult is set, so the update
                    // carries just that value, and the null listener means its outcome is never
                    // reported.
                    UserResult userResult = new UserResult();
                    UserUtil.saveRegistrationID(registrationID);
                    userResult.setRegisteredid(registrationID);
                    LgUtil.d("LoginPresenter", ":login()-----json=:" + new Gson().toJson(userResult));
                    commonPersonalModel.updateUserInfo(userResult, null);
                }
                if (isAttachView() && getView() instanceof LoginContract.View) {
                    ((LoginContract.View) getView()).showLoginSuccess("登录成功");
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof LoginContract.View) {
                    ((LoginContract.View) getView()).showLoginError(fail);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String error) {
                // Errors are shown to the user the same way as failures.
                if (isAttachView() && getView() instanceof LoginContract.View) {
                    ((LoginContract.View) getView()).showLoginError(error);
                }
            }
        });

        // This login is started right after model.login returns, without waiting for it, and its
        // outcome never reaches the view.
        sandlacusModel.login("SANDLACUS_USERNAME", "SANDLACUS_PASSWORD", new CallBackListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(String fail) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

}
