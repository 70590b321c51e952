// Stand-in for AMap's LatLngBounds (com.amap.api:3dmap): the box around the included points.
package com.amap.api.maps.model;

public class LatLngBounds {
    // Both null when nothing was included.
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private double south = Double.NaN;
        private double west;
        private double north;
        private double east;

        public Builder include(LatLng point) {
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(south)) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
