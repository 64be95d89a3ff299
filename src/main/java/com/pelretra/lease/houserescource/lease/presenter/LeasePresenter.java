/*
 * Loads lease lists and downloads leases through a shared LeaseModel, and passes each outcome to
 * whichever view is attached. Both methods use the same guard: a callback reaches the view only
 * while isAttachView holds and the view implements the interface that method targets. That
 * interface is LeaseContract.View for the list and LeaseContract.DownLoadView for the download, so
 * a view implementing only one of them receives only that method's results. In both methods onFail
 * and onError lead to the same view call, and onComplete is left empty.
 */
package com.pelretra.lease.houserescource.lease.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.lease.houserescource.lease.contract.LeaseContract;
import com.pelretra.lease.houserescource.lease.model.LeaseModel;

import java.util.ArrayList;

public class LeasePresenter extends BasePresenter implements LeaseContract.Presenter {

    /**
     * A single model instance that both getLeaseList and downLoadLease call through.
     */
    private LeaseContract.Model model = new LeaseModel();

    @Override
    public void getLeaseList(int type, String propertyListingId) {
        model.getLeaseList(type, propertyListingId, new CallBackListener<ArrayList<LeaseResult>>() {
            @Override
            public void onSuccess(ArrayList<LeaseResult> results) {
                if (isAttachView()) {
                    if (getView() instanceof LeaseContract.View) {
                        LeaseContract.View view = (LeaseContract.View) getView();
                        view.getLeaseListSuccess(results);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    if (getView()instanceof LeaseContract.View) {
                        LeaseContract.View view = (LeaseContract.View) getView();
                        // Uses the same view method as onError below, so both failure kinds reach
                        // the screen as getLeaseListFail.
                        view.getLeaseListFail(message);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView()) {
                    if (getView()instanceof LeaseContract.View) {
                        LeaseContract.View view = (LeaseContract.View) getView();
                        view.getLeaseListFail(message);
                    }
                }
            }
        });
    }

    @Override
    public void downLoadLease(int userType, String flowId) {
        // The listener is raw, so onSuccess receives a plain Object; it is cast to String before
        // reaching downLoadSuccess, and any other payload type from the model would throw
        // ClassCastException there.
        model.downLoadLease(userType, flowId, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                if (isAttachView()) {
                    // Checks DownLoadView rather than View, so a screen that only lists leases
                    // ignores download results.
                    if (getView() instanceof LeaseContract.DownLoadView) {
                        LeaseContract.DownLoadView downLoadView = (LeaseContract.DownLoadView) getView();
                        downLoadView.downLoadSuccess((String) o);
                    }
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView()) {
                    if (getView() instanceof LeaseContract.DownLoadView) {
                        LeaseContract.DownLoadView downLoadView = (LeaseContract.DownLoadView) getView();
                        downLoadView.downLoadFail(s);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView()) {
                    if (getView() instanceof LeaseContract.DownLoadView) {
                        LeaseContract.DownLoadView downLoadView = (LeaseContract.DownLoadView) getView();
                        // Fails the download the same way as onFail, with the message passed
                        // through unchanged.
                        downLoadView.downLoadFail(s);
                    }
                }
            }
        });
    }
}
