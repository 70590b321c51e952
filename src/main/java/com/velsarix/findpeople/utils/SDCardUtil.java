/*
 * Makes a private copy of a picked image. The content resolver supplies the display name and the
 * bytes, and copyToCache streams them into a uniquely named file in the app's cache folder. The
 * copy's absolute path is returned. The result is null when the Uri is null, no stream opens or
 * copying fails, and a partly written file is deleted.
 */
package com.velsarix.findpeople.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件路径
 */
public class SDCardUtil {

    /**
     * The path of a copy of a picked image in the cache folder, so that turning it upright leaves
     * the user's own file as it is. Null when the image cannot be read.
     */
    public static String getphonepath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        return copyToCache(context, uri);
    }

    /**
     * Answers the first row's value of one column, or null when there is no row, no such column,
     * or the query throws.
     */
    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // Without a display name the last path segment is used, and "image.jpg" when that is
            // empty too.
            name = TextUtils.isEmpty(uri.getLastPathSegment()) ? "image.jpg" : uri.getLastPathSegment();
        }
        // only the last part of the name, so the copy stays in the cache folder
        name = new File(name).getName();
        // The millisecond prefix keeps two picks with the same name, such as photo.jpg, from
        // overwriting each other, giving names of the form <millis>_photo.jpg.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
