/*
 * Thin pass-through from the shortcut-device screen to AddShortcutDeviceModel, both for reading
 * the shortcut device list and for saving a device to show.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.AddShortcutDeviceContract;
import com.pelretra.dabai.devices.devmodel.AddShortcutDeviceModel;

import java.util.List;

public class AddShortcutDevicePresenter extends BasePresenter
        implements AddShortcutDeviceContract.Presenter {

    AddShortcutDeviceModel model;

    public AddShortcutDevicePresenter() {
        model = new AddShortcutDeviceModel();
    }

    @Override
    public List<DeviceResult> getShortcutDevices() {
        return model.getShortcutDevices();
    }

    @Override
    public boolean add2ShowDevices(DeviceResult device) {
        // Returns true whenever saveShowDevices returns without throwing; no other outcome is
        // signalled.
        model.saveShowDevices(device);
        return true;
    }

}
