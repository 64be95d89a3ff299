/*
 * Implements the password contract's two presenter methods with empty bodies; unlike the other
 * presenters here it neither extends BasePresenter nor holds a model.
 */
package com.pelretra.dabai.devices.nblock.presenter;

import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.nblock.contract.DevicePasswordContract;

public class DevicePasswordPresenter implements DevicePasswordContract.Presenter {
    @Override
    public void getPassword(DeviceResult result) {

    }

    @Override
    public void getPasswordWithWaiting(DeviceResult result) {

    }
}
