/*
 * Declares only a model that binds a device using BindSensor2RCParams and reports the outcome
 * through a CallBackListener.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;

public interface BindDeviceContract {

    interface Model {
        void bindDevice(BindSensor2RCParams params, CallBackListener listener);
    }
}
