/*
 * Declares the roles for loading the saved offline lock records of one device. The presenter takes
 * a device id, the model reports through a CallBackListener, and the view receives the resulting
 * list.
 */
package com.pelretra.dabai.devices.offlinelock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;

import java.util.ArrayList;

/**
 * 加载本地记录Contract
 */

public interface LoadLocalRecordContract {
    interface Model{
        /**
         * 加载本地记录
         */
        void loadLocadRecord(String deviceId,CallBackListener listener);
    }

    interface Presenter{
        /**
         * 加载本地记录
         */
        void loadLocalRecord(String deviceId);
    }

    interface View{
        /**
         * 加载本地记录成功回调
         */
        void loadLocadRecord(ArrayList<OfflineLockRecordResult> data);
    }
}
