package com.pelretra.dabai.bean.result;

/**
 * Address of the online lease signing page.
 */
public class BargainURLResult {
    /**
     * Null when the reply carries no url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
