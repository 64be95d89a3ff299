/*
 * Plain holder whose id and time are boxed Longs, so either can be null until set; the empty
 * constructor pairs with the setters, and the three-argument one fills every field in one call.
 */
package com.pelretra.dabai.bean.result;

/**
 * The last read time of a device's lock records, one row per device.
 */
public class WarningLockResult {
    private Long id;
    private String deviceId;
    /**
     * No unit or clock is checked here; the value is whatever the caller stores.
     */
    private Long time;

    public WarningLockResult() {
    }

    public WarningLockResult(Long id, String deviceId, Long time) {
        this.id = id;
        this.deviceId = deviceId;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
