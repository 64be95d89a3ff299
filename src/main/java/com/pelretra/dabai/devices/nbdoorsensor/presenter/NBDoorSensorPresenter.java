/*
 * Connects the NB door sensor model to the view: getRecords forwards the device to
 * NBDoorSensorModel together with a callback that passes records or messages on to the attached
 * view.
 */
package com.pelretra.dabai.devices.nbdoorsensor.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.nbdoorsensor.contract.NBDoorSensorContract;
import com.pelretra.dabai.devices.nbdoorsensor.model.NBDoorSensorModel;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;

import java.util.ArrayList;

public class NBDoorSensorPresenter extends BasePresenter implements NBDoorSensorContract.Presenter {

    private NBDoorSensorContract.Model model = new NBDoorSensorModel();

    @Override
    public void getRecords(DeviceResult deviceResult) {
        // Each call creates a fresh callback; the view is cast to SensorContract.View, so the
        // attached view must implement that interface.
        model.getRecords(deviceResult,new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Results that arrive after the view has detached are discarded.
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showRecord((ArrayList) data);
                }
            }

            @Override
            public void onFail(String msg) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(msg);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {
                // Connection errors and request failures both reach the view through showFail.
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(msg);
                }
            }

        });
    }

}
