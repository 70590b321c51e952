// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api:3dmap): wraps marker images.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
