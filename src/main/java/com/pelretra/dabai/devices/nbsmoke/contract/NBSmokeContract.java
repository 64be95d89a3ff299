/*
 * Ties together the three layers of the log screen: the View shows records or an error, the
 * Presenter starts a load, and the Model fetches logs for a device and reports through a
 * CallBackListener.
 */
package com.pelretra.dabai.devices.nbsmoke.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.NBSmokeRecordResult;

import java.util.ArrayList;

public interface NBSmokeContract {


    interface Presenter {
        void getRecords(DeviceResult deviceResult);
    }

    interface View {
        void showRecord(ArrayList<NBSmokeRecordResult.LogRecord> data);

        void showFail(String fail);
    }

    interface Model {
        void getRecords(DeviceResult deviceResult, CallBackListener listener);
    }
}
