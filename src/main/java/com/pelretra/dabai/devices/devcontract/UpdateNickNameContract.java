/*
 * Contract for renaming a device: the model reports the outcome to a string listener, and the view
 * gets the requested nickname with a success flag.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

public interface UpdateNickNameContract {
    interface Model {
        void updateNickName(DeviceResult result, String nickName, CallBackListener<String> callBackListener);
    }

    interface View {
        void showUpdate(String nickName, boolean isSuccess);
    }

    interface Presenter {
        void UpdateLockNickName(DeviceResult device, String nickName);
    }
}
