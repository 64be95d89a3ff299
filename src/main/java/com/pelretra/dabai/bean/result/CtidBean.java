package com.pelretra.dabai.bean.result;

/**
 * Body type of the CTID apply and verify-code calls.
 * No code reads or fills its fields yet, so it carries none.
 */
public class CtidBean {
}
