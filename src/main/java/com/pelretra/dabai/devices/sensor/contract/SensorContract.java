/*
 * Declares a sensor screen's three roles as nested interfaces: a view showing state, a presenter
 * taking device requests, and a model serving those requests through callbacks.
 */
package com.pelretra.dabai.devices.sensor.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;

public interface SensorContract {
    interface View {
        void isOnline(boolean isonline);

        void isSilent(boolean issilence);

        void showFail(String fail);

        /**
         * The raw ArrayList leaves the record element type unchecked.
         */
        void showRecord(ArrayList records);
    }

    interface Presenter {
        void getDeviceStatus(DeviceResult result);

        void getRecords(DeviceResult result);

        void getDeviceParams(DeviceResult result);

        void setDeviceParams(DeviceResult result, boolean isReady);
    }

    interface Model {
        /**
         * Every model method returns void, so results arrive only through the listener.
         */
        void getRecords(DeviceResult result, CallBackListener listener);

        void getDeviceStatus(DeviceResult result, CallBackListener listener);

        void getDeviceParams(DeviceResult result, CallBackListener listener);

        void setDeviceParams(DeviceResult result, boolean isReady, CallBackListener listener);
    }
}
