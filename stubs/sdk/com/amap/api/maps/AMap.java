// Stand-in for AMap's AMap (com.amap.api:3dmap): the map's camera, type, settings, listeners, markers and lines.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NIGHT = 3;

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    LatLng target = new LatLng(39.908692, 116.397477);
    float zoom = 10;
    int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    Marker infoWindowMarker;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only recorded: unlike AMap, no location layer is shown and no locating starts; the map-click
     * listener is likewise stored but never called here, as no taps reach this map.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
        view.applyMapType();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        if (update.bounds != null && update.bounds.southwest != null) {
            fitBounds(update.bounds.southwest, update.bounds.northeast, update.padding);
        }
        view.requestLayout();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    // Removes every marker and line, and the info window.
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        view.setInfoWindow(null);
    }

    /**
     * Returns a copy of every marker; AMap returns only those inside the visible screen area,
     * while this stub ignores the screen and includes off-screen ones.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    // Called by Marker.showInfoWindow: the adapter's window, else its contents; nothing without a view.
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null || !markers.contains(marker)) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            infoWindowMarker = marker;
            view.setInfoWindow(window);
        }
    }

    // Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.
    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    Point toScreen(LatLng point) {
        double size = worldSize();
        return new Point(
                (int) Math.round(view.getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(target.longitude)) * size),
                (int) Math.round(view.getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(target.latitude)) * size));
    }

    private void fitBounds(LatLng southwest, LatLng northeast, int padding) {
        double west = mercatorX(southwest.longitude);
        double east = mercatorX(northeast.longitude);
        double north = mercatorY(northeast.latitude);
        double south = mercatorY(southwest.latitude);
        target = fromMercator((west + east) / 2, (north + south) / 2);
        int width = view.getWidth() - 2 * padding;
        int height = view.getHeight() - 2 * padding;
        if (width <= 0 || height <= 0 || (east - west == 0 && south - north == 0)) {
            return;
        }
        double unit = 256 * view.getResources().getDisplayMetrics().density;
        double fit = Double.MAX_VALUE;
        if (east > west) {
            fit = Math.min(fit, Math.log(width / ((east - west) * unit)) / Math.log(2));
        }
        if (south > north) {
            fit = Math.min(fit, Math.log(height / ((south - north) * unit)) / Math.log(2));
        }
        zoom = clampZoom((float) fit);
    }

    private static float clampZoom(float value) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
    }
}
