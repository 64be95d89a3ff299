package com.idcard;

/**
 * Stand-in for the TR OCR engine's ID-card field names.
 */
public enum TFieldID {
    NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, ISSUE, PERIOD
}
