// Stand-in for AMap's MapView (com.amap.api:3dmap): a FrameLayout holding one AMap and its info window.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private View infoWindow;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMapType();
    }

    public AMap getMap() {
        return map;
    }

    // Restores the camera and map type saved by onSaveInstanceState.
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null && camera.length == 4) {
            map.target = new LatLng(camera[0], camera[1]);
            map.zoom = (float) camera[2];
            map.setMapType((int) camera[3]);
        }
    }

    // Nothing is rendered, so there is nothing to resume or pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(KEY_CAMERA, new double[]{map.target.latitude, map.target.longitude, map.zoom, map.mapType});
    }

    void applyMapType() {
        setBackgroundColor(map.mapType == AMap.MAP_TYPE_NIGHT ? 0xFF1B2433 : 0xFFF2EFE9);
    }

    // Replaces the shown info window; null hides it.
    void setInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    // The info window stands with its bottom centre on its marker.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null && map.infoWindowMarker != null && map.infoWindowMarker.getPosition() != null) {
            Point point = map.toScreen(map.infoWindowMarker.getPosition());
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            infoWindow.layout(point.x - width / 2, point.y - height, point.x - width / 2 + width, point.y);
        }
    }
}
