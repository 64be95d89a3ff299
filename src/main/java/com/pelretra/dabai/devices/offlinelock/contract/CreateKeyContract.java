/*
 * Declares the roles for creating an offline lock password. Both presenter and model offer two
 * variants: one that takes a use count, a duration and a duration unit, and one that takes only a
 * remark. The model reports through a CallBackListener, and the view receives either the created
 * record or a failure.
 */
package com.pelretra.dabai.devices.offlinelock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;

/**
 * 创建开锁密钥接口
 */

public interface CreateKeyContract {

    interface View{

        /**
         * 获取密钥成功了
         *
         */
        void onSuccess(OfflineLockRecordResult offlineLockRecordResult);

        /**
         * 获取密钥失败了
         */
        void onFail();
    }


    interface Model{

        /**
         * 获取密码
         *
         * @param times        次数，最多2位
         * @param hours        密码时长（小时），最多4位
         * @param hoursType    以0结尾时按天记录，否则按小时记录
         * @param listener      回调监听
         */
        void getPassword(String type, String times, String hours, String hoursType, DeviceResult deviceResult,CallBackListener listener);

        /**
         * 获取不带次数和时长的密码
         */
        void getPassword(String type, DeviceResult deviceResult,String remark, CallBackListener listener);

    }

    /**
     * These take the same values as the model methods but have no listener parameter.
     */
    interface Presenter{

        /**
         * 获取密码
         *
         * @param times 次数
         * @param hours 时间
         */
        void getPassword(String type, String times,String hours,String hoursType,DeviceResult deviceResult);

        /**
         * 获取不带次数和时长的密码
         */
        void getPassword(String type,DeviceResult deviceResult,String remark);
    }

}
