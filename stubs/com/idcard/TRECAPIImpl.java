package com.idcard;

import android.app.Activity;

import java.io.Serializable;

/**
 * Stand-in for the TR (tengine) ID-card OCR engine, a vendor SDK no registry serves: the engine
 * is not available, so every call answers TR_FAIL and no field is read.
 */
public class TRECAPIImpl implements Serializable {

    public String TR_GetEngineTimeKey() {
        return "";
    }

    public TStatus TR_StartUP(Activity activity, String timeKey) {
        return TStatus.TR_FAIL;
    }

    public void TR_SetParamString(TParam param, String value) {
    }

    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_SetSupportEngine(TengineID engine) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_LoadImage(String path) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    public void TR_FreeImage() {
    }

    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        return "";
    }

    public void TR_ClearUP() {
    }
}
