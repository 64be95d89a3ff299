/*
 * Roles for adding a listed device to the shown devices: presenter and model both list candidates
 * and save one synchronously, and the view declares no callbacks.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.List;

public interface AddShortcutDeviceContract {

    interface Presenter {
        List<DeviceResult> getShortcutDevices();

        boolean add2ShowDevices(DeviceResult result);
    }

    interface View {
    }

    interface Model {
        List<DeviceResult> getShortcutDevices();

        boolean saveShowDevices(DeviceResult result);
    }
}
