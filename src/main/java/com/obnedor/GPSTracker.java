/*
 * Feeds the static coordinates in SmalutionApplication from the GPS provider. The constructor
 * seeds them with the last known fix and then registers this object for further fixes, and each
 * fix overwrites both values. Without fine-location permission nothing is registered, and the
 * coordinates keep their earlier values.
 */
package com.obnedor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.obnedor.util.SmalutionApplication;

/**
 * Keeps SmalutionApplication.latitude and longitude at the last GPS fix, where location is
 * permitted; a saved collection sends them.
 */
public class GPSTracker implements LocationListener {

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The last known fix gives values at once instead of waiting for the first update; it
            // is null when GPS has no fix yet.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            }
            // Asks for updates no more often than 10000 ms and 10 m apart.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        SmalutionApplication.latitude = location.getLatitude();
        SmalutionApplication.longitude = location.getLongitude();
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
