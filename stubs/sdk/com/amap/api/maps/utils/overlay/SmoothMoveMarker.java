// Stand-in for AMap's SmoothMoveMarker (com.amap.api:3dmap): a marker that travels along a line over a time.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long FRAME_MS = 16;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private final List<LatLng> points = new ArrayList<>();
    private long durationMs = 10000;
    private Marker marker;
    private long startTime;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    // The points are copied, so later changes to the caller's list do not disturb the move.
    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public void setTotalDuration(int seconds) {
        durationMs = seconds * 1000L;
    }

    // Adds the marker at the first point and moves it at an even speed to the last point. The
    // move ends early when the marker leaves the map (AMap.clear).
    public void startSmoothMove() {
        if (points.isEmpty()) {
            return;
        }
        handler.removeCallbacks(step);
        marker = map.addMarker(new MarkerOptions().icon(descriptor).position(points.get(0)));
        startTime = SystemClock.uptimeMillis();
        handler.post(step);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!map.getMapScreenMarkers().contains(marker)) {
                return;
            }
            double fraction = durationMs <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - startTime) / (double) durationMs);
            marker.setPosition(pointAt(fraction));
            if (fraction < 1) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    // The point at this fraction of the line's length (lengths in degrees, longitude scaled).
    private LatLng pointAt(double fraction) {
        double scale = Math.cos(Math.toRadians(points.get(0).latitude));
        double[] lengths = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            double dx = (points.get(i).longitude - points.get(i - 1).longitude) * scale;
            double dy = points.get(i).latitude - points.get(i - 1).latitude;
            lengths[i] = lengths[i - 1] + Math.sqrt(dx * dx + dy * dy);
        }
        double wanted = fraction * lengths[lengths.length - 1];
        for (int i = 1; i < points.size(); i++) {
            if (lengths[i] >= wanted && lengths[i] > lengths[i - 1]) {
                double t = (wanted - lengths[i - 1]) / (lengths[i] - lengths[i - 1]);
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return points.get(points.size() - 1);
    }
}
