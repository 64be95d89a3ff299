/*
 * Fetches a rental list through a RentalModel and forwards the result to the attached view.
 * getRentalList passes the type, lease id and status straight to the model. On success the list
 * goes to getRentalListSuccess, and both onFail and onError go to getRentalListError. Every
 * callback checks isAttachView and that the view implements RentalContract.View, so late results
 * after the view detaches are dropped.
 */
package com.pelretra.lease.houserescource.lease.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.lease.houserescource.lease.contract.RentalContract;
import com.pelretra.lease.houserescource.lease.model.RentalModel;

import java.util.ArrayList;

public class RentalPresenter extends BasePresenter implements RentalContract.Presenter {

    /**
     * Created with the presenter and reused by every getRentalList call.
     */
    private RentalContract.Model model = new RentalModel();

    @Override
    public void getRentalList(int type, String leaseId, String status) {
        model.getRentalList(type, leaseId, status, new CallBackListener<ArrayList<RentalResult>>() {
            @Override
            public void onSuccess(ArrayList<RentalResult> results) {
                if (isAttachView()) {
                    if (getView()instanceof RentalContract.View) {
                        RentalContract.View view = (RentalContract.View) getView();
                        view.getRentalListSuccess(results);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    if (getView()instanceof RentalContract.View) {
                        RentalContract.View view = (RentalContract.View) getView();
                        view.getRentalListError(message);
                    }
                }
            }

            // Does nothing; only success or one of the failure callbacks changes the view.
            @Override
            public void onComplete() {

            }

            // Treated exactly like onFail, so the view gets a single error method for both.
            @Override
            public void onError(String message) {
                if (isAttachView()) {
                    if (getView()instanceof RentalContract.View) {
                        RentalContract.View view = (RentalContract.View) getView();
                        view.getRentalListError(message);
                    }
                }
            }
        });
    }
}
