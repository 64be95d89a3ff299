/*
 * Relays device lists to a single registered static listener, either as a map of named groups or
 * as a flat tenant list. Registering replaces any previous listener, and calls made while none is
 * set are dropped.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @功能：开锁记录
 */
public class NBLockRecordsUtils {

    /**
     * This holds only one listener at a time and is shared by every caller of this class.
     */
    public static DeviceList2ActivityListener deviceList2ActivityListener;

    public static void setDeviceList2ActivityListener(DeviceList2ActivityListener callBack) {
        NBLockRecordsUtils.deviceList2ActivityListener = callBack;
    }

    /**
     * The `LinkedHashMap` keeps its keys in insertion order, so the listener receives the groups
     * in the order the caller put them.
     */
    public static void doDeviceResult(LinkedHashMap<String, ArrayList<DeviceResult>> deviceListDevices) {
        if (deviceList2ActivityListener != null)
            deviceList2ActivityListener.OnListener(deviceListDevices);
    }

    public static void doTenantDeviceResult(ArrayList<DeviceResult> deviceList) {
        if (deviceList2ActivityListener != null)
            deviceList2ActivityListener.OnTenantListener(deviceList);
    }
}
