/*
 * Adapts CommonPersonalModel for a view by wrapping the model's UserResult callbacks into String
 * callbacks, while getIDAuth and clearDevice pass straight through. Each listener event is
 * forwarded only while isAttachView is true. The model is created once in the constructor and
 * reused for every call.
 */
package com.pelretra.dabai.common.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.base.mvp.BaseView;
import com.pelretra.dabai.bean.result.UserResult;

public class CommonPersonalPresenter extends BasePresenter<BaseView> {
    private CommonPersonalModel commonPersonalModel;

    public CommonPersonalPresenter() {
        commonPersonalModel = new CommonPersonalModel();
    }

    /**
     * On success the caller receives the fixed text "成功" rather than the updated user; the
     * returned fields have already been cached by the model.
     */
    public void updateUserInfo(UserResult userResult, final CallBackListener<String> listener) {
        commonPersonalModel.updateUserInfo(userResult, new CallBackListener<UserResult>() {
            @Override
            public void onSuccess(UserResult data) {
                if (listener == null)
                    return;
                // The isAttachView check drops results that arrive after the view is detached, for
                // example when a screen closes while the request is still running.
                if (isAttachView()) {
                    listener.onSuccess("成功");
                }
            }

            @Override
            public void onFail(String fail) {
                if (listener == null)
                    return;
                if (isAttachView()) listener.onFail(fail);
            }

            @Override
            public void onComplete() {
                if (listener == null)
                    return;
                // onComplete is dropped as well when the view is detached, so a listener cannot
                // count on it always arriving.
                if (isAttachView()) listener.onComplete();
            }

            @Override
            public void onError(String error) {
                if (listener == null)
                    return;
                if (isAttachView()) listener.onError(error);
            }
        });
    }

    public void getIDAuth() {
        commonPersonalModel.getIDAuth();
    }

    /**
     * Wraps the model's reMakeUserInfo with the same forwarding rules as updateUserInfo, including
     * the fixed success text.
     */
    public void reMarkUser(String inputUserPhone, UserResult userResult, final CallBackListener<String> listener) {
        commonPersonalModel.reMakeUserInfo(inputUserPhone, userResult, new CallBackListener<UserResult>() {
            @Override
            public void onSuccess(UserResult data) {
                if (listener == null)
                    return;
                if (isAttachView()) {
                    listener.onSuccess("成功");
                }
            }

            @Override
            public void onFail(String fail) {
                if (listener == null)
                    return;
                if (isAttachView()) listener.onFail(fail);
            }

            @Override
            public void onComplete() {
                if (listener == null)
                    return;
                if (isAttachView()) listener.onComplete();
            }

            @Override
            public void onError(String error) {
                if (listener == null)
                    return;
                if (isAttachView()) listener.onError(error);
            }
        });
    }

    /**
     * Starts removal of other accounts' local device and offline records; the work is asynchronous
     * and may still be running when this returns.
     */
    public void clearDevice(){
        commonPersonalModel.clearUserData();
    }
}
