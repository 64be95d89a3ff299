/*
 * Declares data exposed both as a char array through getU8s and as bytes.
 */
package com.pelretra.esptouch.task;

public interface ICodeData {

    char[] getU8s();

    byte[] getBytes();
}
