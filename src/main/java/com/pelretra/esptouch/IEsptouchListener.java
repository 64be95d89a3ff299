/*
 * Declares a single callback that receives each added IEsptouchResult.
 */
package com.pelretra.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
