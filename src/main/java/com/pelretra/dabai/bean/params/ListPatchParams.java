package com.pelretra.dabai.bean.params;

import java.util.HashMap;

/**
 * One JSON Patch style operation of a permission group PATCH, e.g. op "add", path "/devicelist",
 * value {deviceid: devicetype}.
 */
public class ListPatchParams {
    private String op;
    private String path;
    /**
     * Maps each device id to its type, so one operation can carry several devices.
     */
    private HashMap<String, String> value;
    private String nblockmode;

    public void setOp(String op) {
        this.op = op;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setValue(HashMap<String, String> value) {
        this.value = value;
    }

    public void setNblockmode(String nblockmode) {
        this.nblockmode = nblockmode;
    }
}
