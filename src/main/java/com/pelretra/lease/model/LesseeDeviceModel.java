/*
 * Builds the list of devices the current user rents, read from the local database. It queries
 * DeviceResult rows whose owner differs from the logged-in username and keeps the ones
 * DeviceUtil.isRenter accepts. It then reports the list synchronously on the caller's thread.
 */
package com.pelretra.lease.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.contract.LesseeDeviceContract;

import java.util.ArrayList;
import java.util.List;

public class LesseeDeviceModel implements LesseeDeviceContract.Model {

    @Override
    public void getLesseeDeviceList(CallBackListener callBackListener) {
        List<DeviceResult> deviceList = DaoManager.getInstance().getDaoSession().getDeviceResultDao().
                queryBuilder().where(DeviceResultDao.Properties.Owner.notEq(UserUtil.getUsername())).
                list();
        ArrayList<DeviceResult> lesseeDeviceList = new ArrayList<>();
        for (DeviceResult deviceResult : deviceList) {
            if (DeviceUtil.isRenter(deviceResult)) {
                lesseeDeviceList.add(deviceResult);
            }
        }
        // Always reports success, even with an empty list. onSuccess is followed by onComplete,
        // and onFail and onError are never called here.
        callBackListener.onSuccess(lesseeDeviceList);
        callBackListener.onComplete();
    }
}
