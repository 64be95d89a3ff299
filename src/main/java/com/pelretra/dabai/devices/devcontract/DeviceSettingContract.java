/*
 * Contract for loading a device's setting entries: the presenter passes a device and a type string
 * to the model, and the view receives a success flag with the resulting SettingResult list.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SettingResult;

import java.util.ArrayList;

public interface DeviceSettingContract {
    interface Model {
        void getSettings(DeviceResult result, String type, CallBackListener<ArrayList<SettingResult>> callBackListener);
    }

    interface View {
      void showSettingState(boolean isSuccess, ArrayList<SettingResult> results);
    }

    interface Presenter {
        void getSettings(DeviceResult result, String type);
    }
}
