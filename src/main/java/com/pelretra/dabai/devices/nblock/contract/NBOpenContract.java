/*
 * Contract for remote opening: the presenter hands a DeviceResult to the model, and the view gets
 * success or a failure message.
 */
package com.pelretra.dabai.devices.nblock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

public interface NBOpenContract {
    interface Model{
        void remoteOpen(DeviceResult deviceResult, CallBackListener back);
    }
    interface View{
        void remoteOpenSuccess();
        void remoteOpenFail(String msg);
    }

    interface Presenter{
        void remoteOpen(DeviceResult deviceResult);
    }
}
