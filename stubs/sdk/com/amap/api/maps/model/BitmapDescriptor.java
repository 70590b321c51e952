// Stand-in for AMap's BitmapDescriptor (com.amap.api:3dmap): a marker image, as a bitmap or a drawable id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
