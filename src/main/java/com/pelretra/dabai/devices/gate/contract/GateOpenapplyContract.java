/*
 * Declares the roles for answering a pending open-door request: agree chooses approval or refusal,
 * roomid names the room that asked, and the view gets success or an error string.
 */
package com.pelretra.dabai.devices.gate.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

/**
 * Description: 处理用户发送的开门申请 的契约类
 */
public interface GateOpenapplyContract {

    interface Model{
        void openApply(DeviceResult deviceResult, boolean agree, String roomid, CallBackListener callBackListener);
    }
    interface View{
        void openApplySuccess();
        void openApplyFail(String error);
    }
    interface Presenter{
        void openApply(DeviceResult deviceResult, boolean agree, String roomid);
    }
}
