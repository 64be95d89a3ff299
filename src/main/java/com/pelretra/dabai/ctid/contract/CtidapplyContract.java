/*
 * Groups the three roles of the identity-card application flow: the presenter passes the bean to
 * the model, and results come back through CallBackListener to the view.
 */
package com.pelretra.dabai.ctid.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.CtidBean;

public class CtidapplyContract {
    public interface Model {
        void idcard(CtidBean bizData, CallBackListener back);

    }

    public interface View {
        void isCtidapplyError(String msg);

        void isSuccess(Object object);

    }

    public interface Presenter {
        void idcard(CtidBean bizData);

        void deleteIdCard();
    }
}
