package com.pelretra.dabai.bean.result;

/**
 * Result type of getbtopenfullcommand. No code reads or fills its fields yet, so it carries none.
 */
public class BTOpenResult {
}
