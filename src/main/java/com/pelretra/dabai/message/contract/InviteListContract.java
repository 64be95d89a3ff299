/*
 * MVP contract for pending invite requests. The Presenter methods mirror the Model methods, which
 * report asynchronously through a CallBackListener, and the View receives the fetched list or,
 * after an operation, whether it was an agree.
 */
package com.pelretra.dabai.message.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.InviteRequestResult;

import java.util.ArrayList;

public interface InviteListContract {

    interface View{
        void onGetRequestSuccess(ArrayList<InviteRequestResult> data);
        void onOperatSuccess(boolean isAgree);
    }

    interface Model{
        void getRequstList(CallBackListener back);
        void deleteRequest(String id,CallBackListener back);
        void agreeRequest(InviteRequestResult request,CallBackListener back);
    }

    interface Presenter{
        void getRequstList();
        void deleteRequest(String id);
        void agreeRequest(InviteRequestResult request);
    }
}
