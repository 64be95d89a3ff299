/*
 * Contract for unbinding a device either directly or remotely; both model methods take the whole
 * DeviceResult, and the view has two success callbacks and one failure callback without a message.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

public interface UnbindDeviceContract {

    interface Model {
        void unbindDevice(DeviceResult result, CallBackListener listener);

        void remoteUnbindDevice(DeviceResult result, CallBackListener listener);
    }

    interface View {
        void showUnbindDeviceSuccess();

        void showUnbindDeviceFail();
        void showUnbindDSuccess();


    }

    interface Presenter {
        void unbindDevice(DeviceResult result);
        void remoteUnbindDevice(DeviceResult result);
    }

}
