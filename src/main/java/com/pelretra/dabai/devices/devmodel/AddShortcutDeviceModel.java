/*
 * Reads and updates the local device table through the shared DAO session. Devices flagged as not
 * shown are the shortcut candidates, and saving one flips its flag and gives it the next display
 * sequence.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.devices.devcontract.AddShortcutDeviceContract;

import java.util.List;

public class AddShortcutDeviceModel implements AddShortcutDeviceContract.Model {
    @Override
    public List<DeviceResult> getShortcutDevices() {

        return DaoManager.getInstance().getDaoSession().getDeviceResultDao()
                .queryBuilder().where(DeviceResultDao.Properties.IsShow.eq(false)).build().list();

    }

    @Override
    public boolean saveShowDevices(DeviceResult result) {
        // Modifies the caller's object before it is persisted.
        result.setIsShow(true);

        // Append after the last shown device
        List<DeviceResult> deviceResults = DaoManager.getInstance().getDaoSession().getDeviceResultDao()
                .queryBuilder().where(DeviceResultDao.Properties.IsShow.eq(true))
                .orderAsc(DeviceResultDao.Properties.Sequence).list();
        // Sequences are read in ascending order, so the last element holds the largest; with shown
        // sequences 1, 2 and 5 the new device gets 6, and with none it gets 1.
        if (deviceResults.size() == 0) {
            result.setSequence(1L);
        } else {
            result.setSequence(deviceResults.get(deviceResults.size() - 1).getSequence() + 1L);
        }

        DaoManager.getInstance().getDaoSession().getDeviceResultDao().insertOrReplaceInTx(result);

        // Every completed call returns true.
        return true;
    }
}
