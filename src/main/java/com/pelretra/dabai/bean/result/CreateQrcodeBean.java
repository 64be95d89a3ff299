package com.pelretra.dabai.bean.result;

/**
 * Body type of createQrcode. No code reads or fills its fields yet, so it carries none.
 */
public class CreateQrcodeBean {
}
