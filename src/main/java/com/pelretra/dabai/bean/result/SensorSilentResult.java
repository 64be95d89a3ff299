package com.pelretra.dabai.bean.result;

import java.util.List;

/**
 * Sensor parameters from the sensor platform; code 0 means result is valid. The "stop_data"
 * entry tells whether the sensor is silenced.
 */
public class SensorSilentResult {
    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Look for the entry whose attr is "stop_data".
         */
        private String attr;
        /**
         * A primitive, so a missing value reads as false, which means not silenced.
         */
        private boolean value;

        public String getAttr() {
            return attr;
        }

        public boolean isValue() {
            return value;
        }
    }
}
