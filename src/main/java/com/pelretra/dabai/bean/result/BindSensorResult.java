package com.pelretra.dabai.bean.result;

/**
 * Reply of the sensor platform's bind and unbind calls; code 0 means success.
 */
public class BindSensorResult {
    /**
     * A primitive int, so it starts at 0, the success value, until the reply sets it.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
