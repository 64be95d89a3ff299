package com.pelretra.dabai.bean.params;

/**
 * Body type of postTempAuth. No code fills it yet, so it carries no fields.
 */
public class TempAuthParams {
}
