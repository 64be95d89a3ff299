/*
 * MVP contract for sending feedback text: the presenter hands the text to the model, and the
 * model's callback leads to the view's success or failure method.
 */
package com.pelretra.dabai.personal.contract;

import com.pelretra.dabai.CallBackListener;

/**
 * 意见反馈
 */
public interface FeedbackContract {
    interface Model {
        void postFeedback(String content, CallBackListener callBackListener);
    }

    interface View {
        void onSuccess();

        void onFail(String msg);
    }

    interface Presenter {
        void postFeedback(String details);
    }
}
