/*
 * Sends an ID number and token to IDMatchModel and reduces the callback to a single true or false
 * on the view's matchID. Success maps to true, while failure and error both map to false, so the
 * view cannot tell them apart and the message strings are discarded.
 */
package com.pelretra.dabai.devices.nblock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.devices.nblock.contract.IDMatchContract;
import com.pelretra.dabai.devices.nblock.model.IDMatchModel;

public class IDMatchPresenter extends BasePresenter implements IDMatchContract.Presenter {
    IDMatchContract.Model model = new IDMatchModel();
    @Override
    public void matchID(String idno, String token) {
        model.matchID(idno, token, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Only attachment is checked, not the view type, so the attached view must
                // implement IDMatchContract.View or this cast throws.
                if (isAttachView()) {
                    IDMatchContract.View view = (IDMatchContract.View) getView();
                    view.matchID(true);
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView()) {
                    IDMatchContract.View view = (IDMatchContract.View) getView();
                    view.matchID(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView()) {
                    IDMatchContract.View view = (IDMatchContract.View) getView();
                    view.matchID(false);
                }
            }
        });
    }
}
