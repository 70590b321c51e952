/*
 * Turns a photo upright on disk. readPictureDegree maps the EXIF orientation tag to a clockwise
 * angle, and amendRotatePhoto decodes the file, rotates it by that angle and writes it over the
 * same path. Orientations other than the three plain rotations, such as mirrored ones, count as 0
 * and leave the file untouched.
 */
package com.velsarix.findpeople.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片旋转
 */
public class PhotoBitmapUtils {

    /**
     * Turns the image upright from its EXIF orientation and writes it back to the same path. An
     * image without rotation, or one that cannot be read, is left as it is.
     */
    public static void amendRotatePhoto(String path, Context context) {
        if (path == null) {
            return;
        }
        // Returning on 0 avoids decoding the whole image when nothing needs turning.
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels; for 90 or 270 the width and height swap, so
        // a 4000x3000 image becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // A name ending in .png, in any letter case, is rewritten as PNG, where the quality 90
        // below has no effect; any other name is written as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            rotated.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // createBitmap can answer its source bitmap, so this check keeps one object from being
            // recycled twice.
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * The rotation the EXIF orientation asks for: 0, 90, 180 or 270.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
