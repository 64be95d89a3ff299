package com.idcard;

/**
 * Stand-in for the TR OCR engine's status codes.
 */
public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT
}
