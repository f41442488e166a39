/*
 * Gives callers the device position from a context and a minimum distance. The constructor runs
 * getLocation once, which checks the permission and the providers, registers this object for
 * updates and seeds the position from the last known fix. onLocationChanged then replaces the
 * stored Location, and getLatitude/getLongitude read it on each call, so the values follow updates
 * until stopUsingGPS unregisters the listener.
 */
package com.ap.mycollege.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Reads the device position from the platform LocationManager (GPS first, then network) and keeps
 * it up to date until stopUsingGPS(). minDistance is the distance in metres between updates.
 * canGetLocation() is false when no provider is enabled or the location permission is missing;
 * getLatitude()/getLongitude() then return 0.0.
 */
public class GPSTracker implements LocationListener {

    /**
     * 1000 x 60 = 60000 ms is the minimum time between updates passed to whichever provider is
     * registered.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

    private final Context context;
    private final int minDistance;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation = false;
    private double latitude, longitude;

    public GPSTracker(Context context, int minDistance) {
        this.context = context;
        this.minDistance = minDistance;
        getLocation();
    }

    private Location getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Returning here leaves canGetLocation false, location null and no listener registered, so
        // both getters return 0.0.
        if (!permitted || (!isGPSEnabled && !isNetworkEnabled)) {
            return null;
        }
        // This becomes true as soon as a provider is usable, even when no last known fix exists
        // yet, so callers can still read 0.0 until the first update arrives.
        canGetLocation = true;
        if (isGPSEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, minDistance, this, Looper.getMainLooper());
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // The network provider is only a fallback: when GPS already gave a last known fix, network
        // updates are never requested.
        if (location == null && isNetworkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, minDistance, this, Looper.getMainLooper());
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    /** Stops the location updates that getLocation started. */
    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Reading from location on each call picks up fixes that onLocationChanged delivered after
        // construction.
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // This replaces the fix the getters read. The cached latitude and longitude fields are
        // refreshed only when a getter is next called.
        this.location = location;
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
}
