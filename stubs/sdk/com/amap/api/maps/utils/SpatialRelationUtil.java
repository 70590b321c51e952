// Stand-in for AMap's SpatialRelationUtil (com.amap.api:3dmap): the nearest point of a polyline.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    // Returns the index of the segment start nearest to point, and the nearest point on that
    // segment (on the first one when several are equally near); null for an empty line. Distances
    // are measured on a local plane with longitudes scaled by cos(latitude).
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return Pair.create(0, points.get(0));
        }
        double scale = Math.cos(Math.toRadians(point.latitude));
        double px = point.longitude * scale;
        double py = point.latitude;
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * scale;
            double bx = b.longitude * scale;
            double dx = bx - ax;
            double dy = b.latitude - a.latitude;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : ((px - ax) * dx + (py - a.latitude) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            double nx = ax + t * dx;
            double ny = a.latitude + t * dy;
            double distance = (px - nx) * (px - nx) + (py - ny) * (py - ny);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = new LatLng(a.latitude + t * dy, a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return Pair.create(bestIndex, best);
    }
}
