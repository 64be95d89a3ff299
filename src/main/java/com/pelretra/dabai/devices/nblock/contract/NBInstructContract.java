/*
 * Contract for listing, retrying and deleting a device's instructions. The presenter takes a
 * DeviceResult, plus an InstructResult for retry and delete, and the model reports back through
 * callbacks. The view has one success and one failure method per operation, and each failure
 * method carries a message.
 */
package com.pelretra.dabai.devices.nblock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;

import java.util.List;

public interface NBInstructContract {
    interface Model {
        void getNBInstructList(DeviceResult deviceResult, CallBackListener<List<InstructResult>> listCallBackListener);

        /**
         * Retry and delete use an untyped callback, so neither has a typed result payload.
         */
        void retryNBInstruct(DeviceResult deviceResult, InstructResult instructResult, CallBackListener listener);

        void deleteNBInstruct(DeviceResult deviceResult, InstructResult instructResult, CallBackListener listener);
    }

    interface View {
        void getNBInstructListSuccess(List<InstructResult> instructs);

        void getNBInstructListFail(String msg);

        void retryNBInstructSuccess();

        void retryNBInstructFail(String msg);

        void deleteNBInstructSuccess();

        void deleteNBInstructFail(String msg);

    }

    interface Presenter {
        void getNBInstructList(DeviceResult deviceResult);

        void retryNBInstruct(DeviceResult deviceResult, InstructResult instructResult);

        void deleteNBInstruct(DeviceResult deviceResult, InstructResult instructResult);
    }
}
