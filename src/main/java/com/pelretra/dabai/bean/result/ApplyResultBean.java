package com.pelretra.dabai.bean.result;

/**
 * Reply of the CTID calls. data is kept as whatever JSON value the server sends; null means the
 * call did not succeed.
 */
public class ApplyResultBean {
    /**
     * Object, so any JSON shape parses; check its type before casting.
     */
    private Object data;

    public Object getData() {
        return data;
    }
}
