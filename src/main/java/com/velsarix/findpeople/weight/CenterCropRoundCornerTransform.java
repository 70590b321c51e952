package com.velsarix.findpeople.weight;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A Glide transformation that first crops the image to the target size, keeping its centre, and
 * then rounds its corners with the given radius in pixels.
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {
    private static final String ID = "com.velsarix.findpeople.weight.CenterCropRoundCornerTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        // The intermediate crop is no longer needed; Glide recycles the original itself.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
