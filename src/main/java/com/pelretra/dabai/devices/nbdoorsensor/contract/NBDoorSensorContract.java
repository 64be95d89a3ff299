/*
 * Declares the MVP contract for an NB door sensor's log screen: the presenter asks the model for
 * records, and the model's results reach the view as a record list or a failure message.
 */
package com.pelretra.dabai.devices.nbdoorsensor.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.NBDoorSensorRecordResult;

import java.util.ArrayList;

public interface NBDoorSensorContract {

    interface Model {

        void getRecords(DeviceResult deviceResult, CallBackListener callBackListener);

    }

    interface View {

        void showFail(String msg);

        void showRecord(ArrayList<NBDoorSensorRecordResult.LogRecord> data);

    }

    interface Presenter {

        void getRecords(DeviceResult deviceResult);

    }

}
