package com.pelretra.dabai.bean.params;

import java.util.ArrayList;

/**
 * Body of the sensor platform's bind_sensor and unbind_sensor calls: the gateway id and the sensor
 * ids to attach to or detach from it.
 */
public class BindSensor2SandlacusParams {
    /**
     * The underscored names are the JSON keys and must stay as they are.
     */
    private String gw_id;
    private ArrayList<String> sid_list;

    public void setGw_id(String gw_id) {
        this.gw_id = gw_id;
    }

    public void setSid_list(ArrayList<String> sid_list) {
        this.sid_list = sid_list;
    }
}
