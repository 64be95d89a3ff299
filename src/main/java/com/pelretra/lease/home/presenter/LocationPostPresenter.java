/*
 * Forwards a location post to its model and routes the outcome to the view. Success and both kinds
 * of failure reach the view only while one is attached and implements the location contract, so
 * replies that arrive after it detaches are dropped.
 */
package com.pelretra.lease.home.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.home.contract.LocationPostContract;
import com.pelretra.lease.home.model.LocationPostModel;

public class LocationPostPresenter extends BasePresenter implements LocationPostContract.Presenter {

    /**
     * The model is created with the presenter and kept for its whole lifetime.
     */
    private LocationPostContract.Model model = new LocationPostModel();

    @Override
    public void postLocation(String lat, String log) {
        model.postLocation(lat, log, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView() && getView() instanceof LocationPostContract.View) {
                    ((LocationPostContract.View)getView()).postLocationSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof LocationPostContract.View) {
                    ((LocationPostContract.View)getView()).postLocationFail(fail);
                }
            }

            // Nothing extra happens on completion, because the view already learns the outcome
            // through the success or failure call.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // Errors reuse the failure callback, so the view cannot tell them apart from
                // failures reported by the server.
                if (isAttachView() && getView() instanceof LocationPostContract.View) {
                    ((LocationPostContract.View)getView()).postLocationFail(error);
                }
            }
        });
    }
}
