// Stand-in for AMap's UiSettings (com.amap.api:3dmap): the map's on-screen controls, kept as settings.
package com.amap.api.maps;

public class UiSettings {
    boolean myLocationButtonEnabled;
    boolean zoomControlsEnabled = true;
    int logoBottomMargin;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
