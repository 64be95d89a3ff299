/*
 * Looks up device records in the local greenDAO database for each key of a map, synchronously on
 * the caller's thread.
 */
package com.pelretra.lease.houserescource.house.model;

import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.lease.houserescource.house.contract.HouseDeviceListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseDeviceListModel implements HouseDeviceListContract.Model {
    @Override
    public ArrayList<DeviceResult> getHouseDeviceList(HashMap<String, String> devicelist) {
        // A null map gives an empty list rather than null.
        if (devicelist == null) {
            return new ArrayList<>();
        }
        ArrayList<DeviceResult> list = new ArrayList<>();
        // Only the keys are used, each as a device id, and the values are ignored. Results follow
        // HashMap key order, and every matching row is added.
        for (String key : devicelist.keySet()) {
            List<DeviceResult> result = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(key)).list();
            list.addAll(result);
        }
        return list;
    }
}
