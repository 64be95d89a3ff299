/*
 * Presenter that hands device-list queries straight to HouseDeviceListModel.
 */
package com.pelretra.lease.houserescource.house.presenter;

import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.lease.houserescource.house.contract.HouseDeviceListContract;
import com.pelretra.lease.houserescource.house.model.HouseDeviceListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseDeviceListPresenter extends BasePresenter implements HouseDeviceListContract.Presenter {

    HouseDeviceListContract.Model model = new HouseDeviceListModel();

    @Override
    public ArrayList<DeviceResult> getHouseDeviceList(HashMap<String, String> params) {
        // The call runs synchronously and returns whatever the model produces for params. No view
        // callback, threading or attach check happens here.
        return model.getHouseDeviceList(params);
    }
}
