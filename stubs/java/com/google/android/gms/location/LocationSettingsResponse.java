package com.google.android.gms.location;

/**
 * Stand-in for play-services-location, which needs Google Play services on the phone (Robolectric's
 * phone has none): the members the app calls, answered from the platform's LocationManager.
 */
public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
