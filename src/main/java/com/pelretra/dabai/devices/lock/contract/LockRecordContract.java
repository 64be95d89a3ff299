/*
 * Defines the lock record page's roles: the Presenter takes a device and asks the Model for its
 * records, and the View receives open-door records, warning records or a failure message.
 */
package com.pelretra.dabai.devices.lock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;

import java.util.ArrayList;

/**
 * 锁信息页契约类，定义约束
 */
public interface LockRecordContract {

    interface View {

        void getOpenDoorRecords(ArrayList<LockRecordResult> list);

        void getWarningRecords(ArrayList<LockRecordResult> list);

        void getRecordsFail(String msg);
        void isAlert(boolean isEnd);
    }

    interface Presenter {
        void getRecords(DeviceResult deviceResult);
    }

    interface Model {
        void getRecords(DeviceResult deviceResult, CallBackListener callBackListener);
    }
}
