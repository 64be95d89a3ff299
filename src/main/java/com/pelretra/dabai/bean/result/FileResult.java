package com.pelretra.dabai.bean.result;

/**
 * One uploaded file; its uuid is the last segment of the file's download address.
 */
public class FileResult {
    /**
     * There is no setter. The value stays null when the reply has no uuid key.
     */
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
