/*
 * Fetches a device's setting list for a settings screen. getSettings hands the device and alarm
 * ring code to a DeviceSettingModel and turns its callback into a single showSettingState(success,
 * data) call on the view. Every branch first checks that a view is still attached and implements
 * the contract's View, so a result that arrives after the screen is gone is dropped.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.devcontract.DeviceSettingContract;
import com.pelretra.dabai.devices.devmodel.DeviceSettingModel;

import java.util.ArrayList;

public class DeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter{

    /**
     * One model instance per presenter, reused by every getSettings call.
     */
    private DeviceSettingContract.Model model = new DeviceSettingModel();
    @Override
    public void getSettings(DeviceResult deviceResult, String alarmRingCode) {
        model.getSettings(deviceResult, alarmRingCode, new CallBackListener<ArrayList<SettingResult>>() {
            @Override
            public void onSuccess(ArrayList<SettingResult> data) {
                if (isAttachView()){
                    if (getView() instanceof DeviceSettingContract.View){
                        ((DeviceSettingContract.View)getView()).showSettingState(true, data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                // Failure and error both report false with a null list, so the view cannot tell
                // them apart or show the message.
                if (isAttachView()){
                    if (getView() instanceof DeviceSettingContract.View){
                        ((DeviceSettingContract.View)getView()).showSettingState(false, null);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()){
                    if (getView() instanceof DeviceSettingContract.View){
                        ((DeviceSettingContract.View)getView()).showSettingState(false, null);
                    }
                }
            }
        });
    }
}
