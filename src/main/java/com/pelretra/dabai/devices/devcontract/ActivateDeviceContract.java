/*
 * Defines roles for activating a device: the presenter passes a number and two codes to the model,
 * whose CallBackListener outcome reaches the view as a result or a failure message.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.ActiviteDevicesResult;

public interface ActivateDeviceContract {

    interface Model {
        void activateDevice(String number, String bdcode, String bddev, CallBackListener listener);
    }

    interface View {
        void activateDeviceSuccess(ActiviteDevicesResult result);

        void activateDeviceFail(String msg);
    }

    interface Presenter {
        void activateDevice(final String number, final String bdcode, final String bddev);
    }
}
