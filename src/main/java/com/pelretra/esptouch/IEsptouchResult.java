/*
 * Declares read access to a result: isSuc and cancelled flags, BSSID and address.
 */
package com.pelretra.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
