package com.pelretra.dabai.bean.result;

/**
 * Reply of the withdraw call; msg is shown to the user.
 */
public class WithDrawResult {
    private String msg;

    /**
     * Shown as is; null when the reply has no msg field.
     */
    public String getMsg() {
        return msg;
    }
}
