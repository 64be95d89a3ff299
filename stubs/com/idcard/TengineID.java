package com.idcard;

/**
 * Stand-in for the TR OCR engine's recognition kinds (second-generation ID card).
 */
public enum TengineID {
    TIDCARD2
}
