/*
 * Declares two accessors, each returning a two-dimensional byte array.
 */
package com.pelretra.esptouch.task;

public interface IEsptouchGenerator {

    byte[][] getGCBytes2();

    byte[][] getDCBytes2();
}
