// Stand-in for AMap's AMapLocationClient (com.amap.api:location): reports Android's last known fix with its Geocoder address.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int TYPE_GPS = 1;
    private static final int TYPE_NETWORK = 5;
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    // One report per call; it reaches the listener on the main thread, posted, never inside this call.
    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    // Drops a report not yet delivered and lets go of the listener.
    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /**
     * Reads only the last known fixes, unlike AMap, which locates afresh, so the same fix is
     * reported again until a newer one is set.
     */
    private AMapLocation locate() {
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!coarse) {
            return new AMapLocation(ERROR_NO_PERMISSION, "missing location permission");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = fine ? lastKnown(manager, LocationManager.GPS_PROVIDER) : null;
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        boolean useGps = gps != null
                && (network == null || !option.onceLocationLatest || gps.getTime() >= network.getTime());
        Location fix = useGps ? gps : network;
        if (fix == null) {
            return new AMapLocation(ERROR_NO_FIX, "no location fix from GPS or network");
        }
        return new AMapLocation(fix, useGps ? TYPE_GPS : TYPE_NETWORK, address(fix));
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // The Geocoder's first address line, else its feature name; without either, the fix's own
    // "latitude,longitude" text.
    private String address(Location fix) {
        String coordinates = String.format(Locale.US, "%.6f,%.6f", fix.getLatitude(), fix.getLongitude());
        try {
            if (!Geocoder.isPresent()) {
                return coordinates;
            }
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return coordinates;
            }
            Address address = found.get(0);
            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                return address.getAddressLine(0);
            }
            return address.getFeatureName() != null ? address.getFeatureName() : coordinates;
        } catch (Exception e) {
            return coordinates;
        }
    }
}
