/*
 * Checks that the network location provider is switched on.
 */
package fr.quentinklein.slt;

import android.content.Context;
import android.location.LocationManager;

/**
 * Stand-in for simple-location-tracker's provider checks.
 */
public class LocationUtils {

    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
