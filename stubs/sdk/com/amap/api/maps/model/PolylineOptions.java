// Stand-in for AMap's PolylineOptions (com.amap.api:3dmap): the points, width and colour of a line to add.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = 0xFF000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
