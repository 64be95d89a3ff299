/*
 * Pairs a model and a presenter that each turn a string map into a list of device records in one
 * synchronous call, with no view callbacks.
 */
package com.pelretra.lease.houserescource.house.contract;

import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;
import java.util.HashMap;

public interface HouseDeviceListContract {

    interface Model {
        ArrayList<DeviceResult> getHouseDeviceList(HashMap<String, String> deviceList);   //获取房源设备列表
    }

    interface Presenter {
        ArrayList<DeviceResult> getHouseDeviceList(HashMap<String, String> deviceList);   //获取房源设备列表
    }
}
