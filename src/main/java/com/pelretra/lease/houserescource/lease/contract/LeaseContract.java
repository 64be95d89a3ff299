/*
 * Declares the roles for lease lists and lease file downloads. The Presenter starts either request
 * and the Model performs it through a CallBackListener. View receives the list or a failure
 * message, and DownLoadView receives a file path or a failure message.
 */
package com.pelretra.lease.houserescource.lease.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.LeaseResult;

import java.util.ArrayList;

public interface LeaseContract {

    interface Presenter {
        //查询租赁清单
        void getLeaseList(int type, String userMobile);

        void downLoadLease(int userType, String flowId);
    }

    interface View {
        void getLeaseListSuccess(ArrayList<LeaseResult> lease);

        void getLeaseListFail(String msg);
    }

    interface DownLoadView {
        void downLoadSuccess(String filePath);

        void downLoadFail(String msg);
    }

    interface Model {
        //查询租赁清单
        void getLeaseList(int type, String userMobile, CallBackListener<ArrayList<LeaseResult>> callBackListener);

        void downLoadLease(int userType, String flowId, CallBackListener callBackListener);
    }
}
