/*
 * MVP contract for answering a remote unlock request. The Presenter agrees or refuses for a device
 * and request id, the Model does the same through a CallBackListener, and the View only learns
 * success or failure.
 */
package com.pelretra.dabai.message.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

/**
 * 开门请求的回调接口
 */
public interface RemoteUnLockContract {

    interface View{
        void onSuccess();
        void onFail();
    }

    interface Presenter{
        void agreeUnLock(DeviceResult result,String id);
        void refuseUnLock(DeviceResult result,String id);
    }

    interface Model{
        void agreeUnLock(DeviceResult result,String id,CallBackListener back);
        void refuseUnlock(DeviceResult result,String id,CallBackListener back);
    }
}
