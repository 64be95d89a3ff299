package com.pelretra.dabai.bean.result;

/**
 * The openid that authenticates the integral calls in the x-openid header.
 */
public class WithdrawOpenIdResult {
    private String openid;

    /**
     * Null until filled from a reply; the class has no setter.
     */
    public String getOpenid() {
        return openid;
    }
}
