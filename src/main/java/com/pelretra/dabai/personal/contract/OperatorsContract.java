/*
 * MVP contract for asking which carriers may bind a device. The presenter passes the device id to
 * the model, and the view gets the carrier list back together with that same id, or an error
 * message.
 */
package com.pelretra.dabai.personal.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.OperatorsResult;

import java.util.ArrayList;

/**
 * 查询设备允许绑定的运营商
 */
public interface OperatorsContract {
    interface Model {
        void getOperators(String deviceId, CallBackListener callBackListener);
    }

    interface View {
        void getOperatorsSuccess(ArrayList<OperatorsResult> operators, String deviceId);

        void getOperatorsFail(String error);
    }

    interface Presenter {
        void getOperators(String deviceId);
    }
}
