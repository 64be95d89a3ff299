/*
 * Declares the roles for linking a phone contact to a room on a gate device; the view only learns
 * of success or gets a failure message, never any returned data.
 */
package com.pelretra.dabai.devices.gate.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

/**
 * Description: 门禁绑定联系人的 契约类
 */
public interface GateLinkRoomContract {

    interface Model{
        /**
         * begintime and endtime stay strings here; the model copies them unchanged into the
         * request body, so any format checking has to happen before this call.
         */
        void addLink(DeviceResult deviceResult, String roomId, String phone, String nickName, String alert, String begintime, String endtime, CallBackListener callBackListener);
    }
    interface View{
        void addLinkSuccess();
        void addLinkFail(String error);
    }
    interface Presenter{
        void addLink(DeviceResult deviceResult, String roomId, String phone, String nickName, String alert, String begintime, String endtime);
    }
}
