/*
 * Declares the roles for sharing a password by text message. The presenter and model both take the
 * password, the phone numbers and the device, and the view learns whether the send succeeded.
 */
package com.pelretra.dabai.devices.offlinelock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

/**
 * 发送短信契约
 */

public interface SendMessageContract {
    interface Model {
        /**
         * 发送短信参数
         */
        void sendMessageParams(DeviceResult deviceResult, String pwd, String phones, CallBackListener listener);
    }

    interface View {
        /**
         * 发送成功回调
         */
        void onSendSuccess(boolean isSuccess);
    }

    interface Presenter {
        /**
         * 发送短信参数
         */
        void sendMessageParams(String pwd, String phones, DeviceResult deviceResult);
    }
}
