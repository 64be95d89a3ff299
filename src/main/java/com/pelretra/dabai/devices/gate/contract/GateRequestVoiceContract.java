/*
 * Declares the roles for fetching voice messages per room: the model hands a typed list of
 * VoiceResult to its listener, and the view receives that list in getVoiceSuccess or a failure
 * message.
 */
package com.pelretra.dabai.devices.gate.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.VoiceResult;

import java.util.ArrayList;

/**
 * Description: 获取用户发送给管理员的语音 的 契约类
 */
public interface GateRequestVoiceContract {

    interface Model{
        void getVoiceRequest(DeviceResult deviceResult, CallBackListener<ArrayList<VoiceResult>> callBackListener);
    }
    interface View{
        void getVoiceSuccess(ArrayList<VoiceResult> list);
        void getVoiceFail(String error);
    }
    interface Presenter{
        void getVoiceRequest(DeviceResult deviceResult);
    }
}
