/*
 * Declares the MVP roles for the lessee device list. The Presenter starts a load, the Model
 * fetches through a CallBackListener, and the View receives either the device list or a failure
 * message.
 */
package com.pelretra.lease.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;

/**
 * 租客设备：本地保存的、属于他人且当前用户为租客的设备
 */
public interface LesseeDeviceContract {
    interface Model {
        void getLesseeDeviceList(CallBackListener callBackListener);
    }

    interface View {
        void getLesseeDeviceSuccess(ArrayList<DeviceResult> deviceList);

        void getLesseeDeviceFail(String fail);
    }

    interface Presenter {
        void getLesseeDeviceList();
    }
}
