/*
 * Declares the model, view and presenter roles for changing a gate device's refused-opening
 * period; the presenter call takes the same arguments as the model call, minus the listener.
 */
package com.pelretra.dabai.devices.gate.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

/**
 * Description: 设置拒绝开门的时间段 的 契约类
 */
public interface GateEditRefuseTimeContract {

    interface Model{
        void editRefuseTime(DeviceResult deviceResult, String time, CallBackListener callBackListener);
    }
    interface View{
        void editRefuseTimeSuccess();
        void editRefuseTimeFail(String error);
    }
    interface Presenter{
        void editRefuseTime(DeviceResult deviceResult, String time);
    }
}
