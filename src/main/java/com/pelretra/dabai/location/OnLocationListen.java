/*
 * Callback pair for location results: a fix with its validity flag, or a timeout.
 */
package com.pelretra.dabai.location;

import android.location.Location;

public interface OnLocationListen {

    void onLocationFound(boolean isValid, Location location);

    void onTimeout();
}
