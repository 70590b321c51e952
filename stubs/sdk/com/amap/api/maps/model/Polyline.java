// Stand-in for AMap's Polyline (com.amap.api:3dmap): a line on the map, copied from its options.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
    }
}
