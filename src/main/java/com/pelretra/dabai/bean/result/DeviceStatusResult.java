package com.pelretra.dabai.bean.result;

/**
 * Sensor status from the sensor platform; code 0 means result is valid.
 */
public class DeviceStatusResult {
    /**
     * Check code before reading result. Any value other than 0 means result is not valid.
     */
    private int code;
    private StatusResult result;

    public int getCode() {
        return code;
    }

    public StatusResult getResult() {
        return result;
    }

    public static class StatusResult {
        private String gateway;
        private boolean online;

        /**
         * Id of the gateway the sensor is bound to; empty when it has none.
         */
        public String getGateway() {
            return gateway;
        }

        /**
         * A primitive, so a reply without the key reads as offline.
         */
        public boolean isOnline() {
            return online;
        }
    }
}
