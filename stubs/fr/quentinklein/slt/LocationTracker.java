package fr.quentinklein.slt;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for simple-location-tracker: listens to the providers the settings enable (if the
 * device has them switched on) through LocationManager, hands every location to onLocationFound,
 * and calls onTimeout when no location came within the settings' timeout. Needs the location
 * permission, which callers check first.
 */
public abstract class LocationTracker {

    private final LocationManager manager;
    private final TrackerSettings settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            onLocationFound(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationTracker(Context context, TrackerSettings settings) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.settings = settings;
    }

    public void startListening() {
        stopListening();
        listen(settings.useGPS, LocationManager.GPS_PROVIDER);
        listen(settings.useNetwork, LocationManager.NETWORK_PROVIDER);
        listen(settings.usePassive, LocationManager.PASSIVE_PROVIDER);
        if (settings.timeout > 0) {
            handler.postDelayed(timeout, settings.timeout);
        }
    }

    private void listen(boolean use, String provider) {
        if (use && manager.isProviderEnabled(provider)) {
            try {
                manager.requestLocationUpdates(provider, 0, settings.metersBetweenUpdates, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: only the timeout will answer
            }
        }
    }

    public void stopListening() {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(listener);
    }

    public abstract void onLocationFound(Location location);

    public abstract void onTimeout();
}
