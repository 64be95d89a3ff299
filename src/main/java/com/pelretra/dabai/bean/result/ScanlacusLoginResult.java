package com.pelretra.dabai.bean.result;

/**
 * Login reply of the sensor platform: the x-auth-token and its expiry time.
 */
public class ScanlacusLoginResult {
    private String token;
    /**
     * Kept as text. Nothing in this class parses it or checks it against the clock.
     */
    private String expireTime;

    public String getToken() {
        return token;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
