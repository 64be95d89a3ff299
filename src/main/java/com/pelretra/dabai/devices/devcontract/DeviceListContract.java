/*
 * Contract for loading devices from the server, from local storage, or grouped into named
 * classifications. Presenter methods mirror the model's, minus the CallBackListener that the model
 * uses to deliver asynchronous results, and two methods return their value directly instead. Flat
 * lists and single devices go to View, while grouped results go to ClassificationView.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public interface DeviceListContract {
    interface Model {
        void getDeviceList(CallBackListener listener);

        void getLocalDeviceList(CallBackListener listener);

        void getLocalDeviceListByNickName(String devicekeynumber, CallBackListener listener);

        void getDevice(DeviceResult params, CallBackListener listener);

        void getDevice(String deviceid, String devicetype, CallBackListener listener);

        void getDeviceListClassify(CallBackListener listener);

        void getLocalDeviceListClassifyByName(String nameKey, CallBackListener listener);

        void getLocalDeviceListClassify(CallBackListener listener);

        void getOwnerDeviceListClassify(HashMap<String, String> params, CallBackListener listener);

        /**
         * Returns synchronously rather than through a listener, unlike the model's listener-based
         * lookups.
         */
        DeviceResult onlyOneDevice();

        /**
         * Also synchronous, returning its list directly; the devicetypes set lets several types be
         * passed at once.
         */
        ArrayList<DeviceResult> getLocalDeviceFromProperty(String bindproperty, String property, Set<String> devicetypes);
    }

    interface View {

        void getDeviceListFail(String msg);

        void getDeviceListSuccess(ArrayList deviceList);

        void getDeviceFail(String msg);

        void getDeviceSuccess(DeviceResult params);
    }

    interface ClassificationView {
        void getDeviceListClassifyFail(String msg);

        /**
         * The LinkedHashMap keeps its groups in insertion order, so the order in which the model
         * builds them is the order a view iterates.
         */
        void getDeviceListClassifySuccess(LinkedHashMap<String, ArrayList<DeviceResult>> resultList);
    }

    interface Presenter {
        void getDeviceList();

        void getDeviceListClassify();

        void getLocalDeviceList();

        void getLocalDeviceListByNickName(String devicekeynumber);

        void getLocalDeviceListClassifyByName(String nameKey);

        void getLocalDeviceListClassify();

        void getOwnerDeviceListClassify(HashMap<String, String> params);

        DeviceResult onlyOneDevice();

        ArrayList<DeviceResult> getLocalDeviceFromProperty(String bindproperty, String property, Set<String> devicetypes);

        void getDevice(DeviceResult params);

        void getDevice(String deviceid, String devicetype);
    }

}
