/*
 * Callback that receives device lists: one grouped by string key in insertion order, the other as
 * a flat list.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface DeviceList2ActivityListener {
    void OnListener(LinkedHashMap<String,ArrayList<DeviceResult>> deviceResultList);
    void OnTenantListener(ArrayList<DeviceResult> list);
}
