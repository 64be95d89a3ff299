package com.pelretra.dabai.bean.params;

/**
 * Body of the records call that reports the phone's position.
 */
public class LocationParams {
    /**
     * Both go as strings, so the caller formats the position.
     */
    private String gps;
    private String location;

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
