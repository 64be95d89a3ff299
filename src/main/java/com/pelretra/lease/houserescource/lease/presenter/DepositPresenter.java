/*
 * Fetches a deposit list through a DepositModel and hands the outcome to the attached view.
 * getDepositList passes its three arguments straight to the model together with a callback. On
 * success the list goes to getDepositListSuccess, while onFail and onError both go to
 * getDepositListError, so the view sees a single error path. Each callback first checks
 * isAttachView and that the view implements DepositContract.View, so a result that arrives after
 * the view has detached, or for a view of another type, is dropped.
 */
package com.pelretra.lease.houserescource.lease.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.lease.houserescource.lease.contract.DepositContract;
import com.pelretra.lease.houserescource.lease.model.DepositModel;

import java.util.ArrayList;

public class DepositPresenter extends BasePresenter implements DepositContract.Presenter {

    /**
     * Created together with the presenter, and reused by every call to getDepositList.
     */
    private DepositContract.Model model = new DepositModel();

    @Override
    public void getDepositList(int type, String leaseId, String status) {
        model.getDepositList(type, leaseId, status, new CallBackListener<ArrayList<DepositResult>>() {
            @Override
            public void onSuccess(ArrayList<DepositResult> results) {
                if (isAttachView()) {
                    if (getView()instanceof DepositContract.View) {
                        DepositContract.View view = (DepositContract.View) getView();
                        view.getDepositListSuccess(results);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    if (getView()instanceof DepositContract.View) {
                        DepositContract.View view = (DepositContract.View) getView();
                        view.getDepositListError(message);
                    }
                }
            }

            // Left empty, so the view is driven only by the success and error calls.
            @Override
            public void onComplete() {

            }

            // Routed to the same view method as onFail, so the view cannot tell the two failure
            // kinds apart.
            @Override
            public void onError(String message) {
                if (isAttachView()) {
                    if (getView() instanceof DepositContract.View) {
                        DepositContract.View view = (DepositContract.View) getView();
                        view.getDepositListError(message);
                    }
                }
            }
        });
    }
}
