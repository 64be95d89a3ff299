/*
 * Declares the model-view-presenter contract for fetching a device's password list: the presenter
 * takes a DeviceResult, and the model reports a list of DevicePasswordResult through a callback.
 */
package com.pelretra.dabai.devices.nblock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.List;

public interface DevicePasswordContract {
    interface Model{
        void getPassword(DeviceResult deviceResult,CallBackListener<List<DevicePasswordResult>> callBackListener);
        void getPasswordWithWaiting(DeviceResult deviceResult, CallBackListener<List<DevicePasswordResult>> callBackListener);

    }
    /**
     * The view declares no methods.
     */
    interface View{

    }
    interface Presenter{
        void getPassword(DeviceResult deviceResult);
        void getPasswordWithWaiting(DeviceResult deviceResult);

    }
}
