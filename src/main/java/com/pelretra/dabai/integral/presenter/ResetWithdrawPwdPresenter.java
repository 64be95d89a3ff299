/*
 * Runs the two model calls for resetting the withdrawal password and sends each result back to the
 * attached view. getResetKey and resetPwd are independent: the presenter keeps no state besides
 * the model, so the key shown in getKeySuccess is not stored here. Results are forwarded only
 * while a view implementing ResetWithdrawPwdContract.View is attached, and errors and failures
 * reach the same view method.
 */
package com.pelretra.dabai.integral.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.integral.contract.ResetWithdrawPwdContract;
import com.pelretra.dabai.integral.model.ResetWithdrawPwdModel;

/**
 *
 * des：重置提现密码的Presenter
 */
public class ResetWithdrawPwdPresenter extends BasePresenter implements ResetWithdrawPwdContract.Presenter {

    private ResetWithdrawPwdContract.Model model;

    /**
     * Creates its own ResetWithdrawPwdModel, and every request from this instance goes through it.
     */
    public ResetWithdrawPwdPresenter() {
        model = new ResetWithdrawPwdModel();
    }

    /**
     * The listener is typed as String, so the key reaches getKeySuccess without a cast; path is
     * passed to the model unchanged.
     */
    @Override
    public void getResetKey(String path) {
        model.getResetKey(path, new CallBackListener<String>() {

            @Override
            public void onSuccess(String data) {
                if (isAttachView()) {
                    if (getView() instanceof ResetWithdrawPwdContract.View) {
                        ((ResetWithdrawPwdContract.View) getView()).getKeySuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof ResetWithdrawPwdContract.View) {
                        ((ResetWithdrawPwdContract.View) getView()).getKeyFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof ResetWithdrawPwdContract.View) {
                        ((ResetWithdrawPwdContract.View) getView()).getKeyFail(error);
                    }
                }
            }
        });
    }

    /**
     * The key is taken as an argument rather than read from an earlier getResetKey, so the caller
     * has to keep the value it received and pass it back here along with pwd.
     */
    @Override
    public void resetPwd(String key, String pwd) {
        model.resetPwd(key, pwd, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Any success data is discarded; the view gets only the resetSuccess signal.
                if (isAttachView()) {
                    if (getView() instanceof ResetWithdrawPwdContract.View) {
                        ((ResetWithdrawPwdContract.View) getView()).resetSuccess();
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof ResetWithdrawPwdContract.View) {
                        ((ResetWithdrawPwdContract.View) getView()).resetFail(fail);
                    }
                }
            }

            // Left empty, so the view gets no separate signal that a request has finished apart
            // from success or failure.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof ResetWithdrawPwdContract.View) {
                        ((ResetWithdrawPwdContract.View) getView()).resetFail(error);
                    }
                }
            }
        });
    }
}
