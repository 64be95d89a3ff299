package com.idcard;

/**
 * Stand-in for the TR OCR engine's parameter names.
 */
public enum TParam {
    T_SET_HEADIMG, T_SET_PER_CALL_ACCOUNT, T_SET_PER_CALL_PASSWORD
}
