// Stand-in for AMap's Marker (com.amap.api:3dmap): a point on the map that can show its info window.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final BitmapDescriptor icon;
    private LatLng position;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.icon = options.icon;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    // Asks the map's InfoWindowAdapter for this marker's view and shows it in the MapView.
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
