package com.pelretra.dabai.bean.result;

/**
 * Result type of matchingID. No code reads or fills its fields yet, so it carries none.
 */
public class VerifyIDCardResut {
}
