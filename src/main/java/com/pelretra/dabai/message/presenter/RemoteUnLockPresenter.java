/*
 * Presenter that sends the user's answer to a remote unlock request, agree or refuse, to a
 * RemoteUnLockModel created in the constructor, along with the DeviceResult and token it is given.
 * Both actions report back the same way: model success becomes View.onSuccess(), and onFail and
 * onError both become View.onFail() with the message text dropped. onComplete does nothing, and
 * the view is only called while isAttachView() is true.
 */
package com.pelretra.dabai.message.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.message.contract.RemoteUnLockContract;
import com.pelretra.dabai.message.model.RemoteUnLockModel;

public class RemoteUnLockPresenter extends BasePresenter implements RemoteUnLockContract.Presenter {

    private RemoteUnLockContract.Model model;

    public RemoteUnLockPresenter() {
        model = new RemoteUnLockModel();
    }

    @Override
    public void agreeUnLock(DeviceResult result, String token) {
        // The model receives result and token exactly as given, and this class does not check
        // either one, so null handling is left to the model.
        model.agreeUnLock(result, token, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((RemoteUnLockContract.View) getView()).onSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((RemoteUnLockContract.View) getView()).onFail();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((RemoteUnLockContract.View) getView()).onFail();
                }
            }
        });

    }

    @Override
    public void refuseUnLock(DeviceResult result, String token) {
        // Works like agreeUnLock but calls the model's refuseUnlock. Because both actions share
        // onSuccess and onFail, the view cannot tell from the callback alone which action
        // finished.
        model.refuseUnlock(result, token, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((RemoteUnLockContract.View) getView()).onSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((RemoteUnLockContract.View) getView()).onFail();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((RemoteUnLockContract.View) getView()).onFail();
                }
            }
        });
    }
}
