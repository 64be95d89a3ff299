package com.pelretra.dabai.bean.result;

/**
 * Result type of checkUploadPublicKey. No code reads or fills its fields yet, so it carries none.
 */
public class CheckPublicKeyResult {
}
