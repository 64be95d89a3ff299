/*
 * MVP contract for remote-unlock records: the Presenter's getDataList drives the Model's
 * callback-based fetch, and the View receives either the record list or a failure message.
 */
package com.pelretra.dabai.message.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;

import java.util.ArrayList;

/**
 * 门禁消息
 */
public interface OpenDoorMessageContract {

    interface View{
        void showSuccess(ArrayList<RemoteUnLockRecordResult> data);
        void showFail(String data);
    }

    interface Model{
        void getDataList(CallBackListener back);
    }

    interface Presenter{
        void getDataList();
    }
}
