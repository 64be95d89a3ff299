/*
 * Presenter for the invite-request list that forwards each view action to an InviteListModel built
 * in the constructor and turns the model's CallBackListener results back into View calls. No
 * callback touches the view unless isAttachView() is true. Loading reports either a list or null
 * through onGetRequestSuccess, while delete and agree report a boolean through onOperatSuccess.
 */
package com.pelretra.dabai.message.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.dabai.message.contract.InviteListContract;
import com.pelretra.dabai.message.model.InviteListModel;

import java.util.ArrayList;

public class InviteListPresenter extends BasePresenter implements InviteListContract.Presenter {

    private InviteListContract.Model model;

    public InviteListPresenter() {
        this.model = new InviteListModel();
    }

    @Override
    public void getRequstList() {
        model.getRequstList(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The raw listener hands over a plain Object, so the model must deliver an
                // ArrayList of InviteRequestResult. Any other class makes this cast throw
                // ClassCastException, and the element type is not checked until elements are read.
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onGetRequestSuccess((ArrayList<InviteRequestResult>) data);

                }
            }

            @Override
            public void onFail(String fail) {
                // Failure and error both reach the view as onGetRequestSuccess(null), so the view
                // has to treat a null list as a failed load rather than as an empty list.
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onGetRequestSuccess(null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onGetRequestSuccess(null);
                }
            }
        });
    }

    @Override
    public void deleteRequest(String id) {
        // The id goes to the model unchanged. A successful delete reports true to the view, and
        // onFail reports false.
        model.deleteRequest(id, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onOperatSuccess(true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onOperatSuccess(false);
                }
            }

            @Override
            public void onComplete() {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onOperatSuccess(false);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void agreeRequest(InviteRequestResult requestResult) {
        // The whole InviteRequestResult is passed to the model, not just an id. Success reports
        // true, while onFail and onError both report false.
        model.agreeRequest(requestResult, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onOperatSuccess(true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onOperatSuccess(false);
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((InviteListContract.View) getView()).onOperatSuccess(false);
                }
            }
        });
    }
}
