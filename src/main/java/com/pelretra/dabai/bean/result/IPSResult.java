package com.pelretra.dabai.bean.result;

/**
 * Server address list handed out at start-up, filtered by IPsUtil.ipFilter.
 */
public class IPSResult {
    /**
     * Stays null when the entry has no ip key.
     */
    private String ip;

    public String getIp() {
        return ip;
    }
}
