/*
 * Connects the bargain screen to BargainModel by passing each request to the model with a listener
 * that forwards the result to the view. Before every view call, the listener checks that a view is
 * still attached and implements BargainContract.View, so results arriving after the screen
 * detaches are dropped. onFail and onError lead to the same view failure method, and onComplete
 * does nothing.
 */
package com.pelretra.lease.bargain.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.LeaseParams;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.lease.bargain.contract.BargainContract;
import com.pelretra.lease.bargain.model.BargainModel;

import java.util.ArrayList;

public class BargainPresenter extends BasePresenter implements BargainContract.Presenter {
    /**
     * Created in the constructor, so each presenter has its own model instance.
     */
    private BargainContract.Model model;

    public BargainPresenter() {
        model = new BargainModel();
    }

    @Override
    public void getOnlineLeaseUrl(String leaseId) {
        // The listener is created per call, so concurrent URL requests each report independently
        // to whatever view is attached when they finish.
        model.getOnlineLeaseUrl(leaseId, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAttachView() && getView() instanceof BargainContract.View) {
                    ((BargainContract.View) getView()).getOnlineLeaseUrlSuccess(data);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (isAttachView() && getView() instanceof BargainContract.View) {
                    ((BargainContract.View) getView()).getOnlineLeaseUrlFail(errorMessage);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {
                if (isAttachView() && getView() instanceof BargainContract.View) {
                    ((BargainContract.View) getView()).getOnlineLeaseUrlFail(msg);
                }
            }


        });
    }

    @Override
    public void createOfflineLease(ArrayList<String> contractImages, String leaseId,final LeaseParams data) {
        model.createOfflineLease(contractImages,leaseId, data, new CallBackListener<LeaseResult>() {
            @Override
            public void onSuccess(LeaseResult data) {
                if (isAttachView() && getView() instanceof BargainContract.View) {
                    ((BargainContract.View) getView()).createOfflineLeaseSuccess();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (isAttachView() && getView() instanceof BargainContract.View) {
                    ((BargainContract.View) getView()).createOfflineLeaseFail(errorMessage);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {
                // Errors from the upload-and-create chain are shown to the view the same way as
                // ordinary failures.
                if (isAttachView() && getView() instanceof BargainContract.View) {
                    ((BargainContract.View) getView()).createOfflineLeaseFail(msg);
                }
            }
        });
    }
}
