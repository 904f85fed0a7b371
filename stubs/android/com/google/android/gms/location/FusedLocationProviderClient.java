// Stand-in for Play services' fused location client: reports the positions of the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    // Shared by every client and keyed by the callback, so any client can remove a registration.
    private static final Map<LocationCallback, LocationListener> sListeners = new HashMap<>();

    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // The GPS provider's last fix, else the network provider's; null when neither has one.
    public Task<Location> getLastLocation() {
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return new Task<>(location);
    }

    // Replaces an earlier registration of the callback. The last fix (if any) is sent first, then
    // every fix any provider reports (the passive provider, unthrottled), all on the looper.
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        sListeners.put(callback, listener);
        mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, listener, looper);
        final Location last = getLastLocation().getResult();
        if (last != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    if (sListeners.get(callback) == listener) {
                        callback.onLocationResult(new LocationResult(Collections.singletonList(last)));
                    }
                }
            });
        }
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = sListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
        return new Task<>(null);
    }
}
