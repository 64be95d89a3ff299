/*
 * Presents sensor data to a SensorContract view: the record list, the online status, and the
 * silent flag, which it can both read and set. Record reads go straight to the sensor model.
 * Status and parameter calls first log in through loginSandlacusModel, and only that login's
 * success callback makes the sensor-model request. Every result reaches the view through callbacks
 * that check isAttachView first.
 */
package com.pelretra.dabai.devices.sensor.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.DeviceStatusResult;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;
import com.pelretra.dabai.devices.sensor.model.SensorModel;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.login.model.LoginSandlacusModel;

import java.util.ArrayList;

public class SensorPresenter extends BasePresenter implements SensorContract.Presenter {
    /**
     * Sensor model that performs the record, status and parameter requests. One instance is shared
     * by all calls on this presenter.
     */
    private SensorContract.Model model = new SensorModel();
    /**
     * Login model used before each status and parameter call. Every use passes the same fixed
     * account.
     */
    private LoginContract.Model loginSandlacusModel = new LoginSandlacusModel();

    public SensorPresenter() {
    }

    @Override
    public void getRecords(DeviceResult result) {
        // The model delivers the records through onSuccess. Fail and error both reach the view as
        // showFail text, and onComplete does nothing.
        model.getRecords(result, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Callbacks can arrive at any time, so each one checks attachment before reaching
                // getView. The data is cast to ArrayList, so any other type from the model throws
                // ClassCastException.
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showRecord((ArrayList) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(error);
                }
            }
        });
    }

    @Override
    public void getDeviceStatus(DeviceResult result) {
        // Login runs first, and the status request is made only from its onSuccess. Login fail or
        // error is ignored, so in that case the view receives no status call at all.
        loginSandlacusModel.login("sensor_user", "YOUR_PASSWORD", new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                getStatus(result);
            }

            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void getStatus(DeviceResult result) {
        // Only onSuccess reaches the view: it casts the data to StatusResult and passes on its
        // online flag. Fail and error leave the view untouched.
        model.getDeviceStatus(result, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isOnline(((DeviceStatusResult.StatusResult) data).isOnline());
                }
            }

            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void getDeviceParams(DeviceResult result) {
        // Reading the silent flag also needs a login first. If login fails or errors, the view is
        // told isSilent(false), the same value it gets when the read itself fails.
        loginSandlacusModel.login("sensor_user", "YOUR_PASSWORD", new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                getParams(result);
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isSilent(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isSilent(false);
                }
            }
        });
    }

    private void getParams(DeviceResult result) {
        // Success casts the data to Boolean and hands it to the view. Fail and error report false
        // instead of a message, so the view cannot tell a failed read from a flag that is off.
        model.getDeviceParams(result, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isSilent((Boolean) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isSilent(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isSilent(false);
                }
            }
        });
    }

    @Override
    public void setDeviceParams(DeviceResult result, boolean status) {
        // Setting the flag logs in first as well. Login problems are shown as text through
        // showFail, not as a flag value.
        loginSandlacusModel.login("sensor_user", "YOUR_PASSWORD", new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                setParams(result, status);
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(error);
                }
            }
        });
    }

    private void setParams(DeviceResult result, boolean status) {
        model.setDeviceParams(result, status, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Success echoes the status the caller asked for, not anything in data, so the
                // view shows the requested flag once the model accepts it.
                if (isAttachView()) {
                    ((SensorContract.View) getView()).isSilent(status);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((SensorContract.View) getView()).showFail(error);
                }
            }
        });
    }
}
