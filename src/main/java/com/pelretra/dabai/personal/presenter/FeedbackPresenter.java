/*
 * Sends a feedback text to the model and reports the outcome to the attached feedback view.
 * Success calls the view's onSuccess, while both a failure and an error go to the view's single
 * onFail method with their message.
 */
package com.pelretra.dabai.personal.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.personal.contract.FeedbackContract;
import com.pelretra.dabai.personal.model.FeedbackModel;

public class FeedbackPresenter extends BasePresenter implements FeedbackContract.Presenter {

    /**
     * A new FeedbackModel is created with each presenter instance, so each presenter uses its own
     * model.
     */
    FeedbackContract.Model model = new FeedbackModel();

    @Override
    public void postFeedback(String details) {
        model.postFeedback(details, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Callbacks may arrive after the view has detached, so a result is dropped unless
                // a view is still attached.
                if (isAttachView()) {
                    ((FeedbackContract.View) getView()).onSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((FeedbackContract.View) getView()).onFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((FeedbackContract.View) getView()).onFail(error);
                }
            }
        });
    }
}
