/*
 * Contract for changing a device's work mode: the presenter passes the device and mode to the
 * model, and the view shows a message plus a success flag.
 */
package com.pelretra.dabai.devices.nblock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

public interface EditWorkContract {
    interface Model{
        void editWorkMode(DeviceResult result, String workMode, CallBackListener<String> back);
    }
    interface View{
        void showUpdate(String message,boolean result);
    }
    interface Presenter{
        void editWorkMode(DeviceResult result,String workMode);
    }
}
