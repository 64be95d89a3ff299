package com.pelretra.dabai.bean.result;

/**
 * Result type of doLogin, uploadPublicKey and getDeviceInfo on the extra service.
 * No code reads or fills its fields yet, so it carries none.
 */
public class KeyDataResult {
}
