/*
 * Declares the contract for the lease bargain screen. The View gets one success and one failure
 * callback per operation, the Presenter takes the screen's requests, and the Model carries them
 * out and reports back through a CallBackListener.
 */
package com.pelretra.lease.bargain.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.LeaseParams;
import com.pelretra.dabai.bean.result.LeaseResult;

import java.util.ArrayList;

public interface BargainContract {
    /**
     * Implementations answer asynchronously through the listener rather than by a return value.
     */
    interface Model{
        void  getOnlineLeaseUrl( String leaseId,final CallBackListener<String> callBackListener);
        void  createOfflineLease(ArrayList<String> contractImages,String leaseId, final LeaseParams data,final CallBackListener<LeaseResult> callBackListener);
    }
    interface View{
        void getOnlineLeaseUrlSuccess(String url);
        void getOnlineLeaseUrlFail(String errorMsg);
        void createOfflineLeaseSuccess();
        void createOfflineLeaseFail(String errorMsg);
    }
    interface Presenter{
        void  getOnlineLeaseUrl(String leaseId);
        void  createOfflineLease(ArrayList<String> contractImages,String leaseId, final LeaseParams data);
    }
}
