package com.velsarix.findpeople.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velsarix.findpeople.entity.Locationentity;
import com.velsarix.findpeople.utils.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time checks on stored times ("yyyy-MM-dd HH:mm:ss" under a SharedUtil key) and the fixes kept in
 * MyDataBase.
 */
public class Datedbutil {
    private static final String TABLE_NEW = "locationnew";
    private static final String TABLE_CACHE = "locationcache";

    /**
     * Milliseconds since the time stored under the key, or -1 when it is absent or unreadable.
     */
    private static long elapsed(String key) {
        String stored = SharedUtil.getString(key);
        if (stored == null) {
            return -1;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(stored);
            return new Date().getTime() - date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * True when the time stored under the key is at least the given minutes old, or absent.
     */
    public static boolean isexceed(String key, int minutes) {
        long elapsed = elapsed(key);
        return elapsed < 0 || elapsed >= minutes * 60000L;
    }

    /**
     * True when the time stored under the key is at least the given seconds old, or absent.
     */
    public static boolean isexceedsecond(String key, int seconds) {
        long elapsed = elapsed(key);
        return elapsed < 0 || elapsed >= seconds * 1000L;
    }

    /**
     * True when the last upload (SP lastuploadtime) was less than the given minutes ago.
     */
    public static boolean issuccessUpload(int minutes) {
        long elapsed = elapsed("lastuploadtime");
        return elapsed >= 0 && elapsed < minutes * 60000L;
    }

    /**
     * The fixes of a table (locationnew or locationcache), oldest first.
     */
    public static List<Locationentity> getdbcachelist(String table, SQLiteDatabase db) {
        List<Locationentity> list = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"locationx", "locationy", "time", "address", "positionway", "ip"},
                null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new Locationentity(cursor.getDouble(0), cursor.getDouble(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Keeps a fix that was uploaded.
     */
    public static void addonecachedate(SQLiteDatabase db, Locationentity entity) {
        db.insert(TABLE_NEW, null, toValues(entity));
    }

    /**
     * Queues a fix for a later upload.
     */
    public static void adddate(SQLiteDatabase db, Locationentity entity) {
        db.insert(TABLE_CACHE, null, toValues(entity));
    }

    /**
     * After a batch upload: moves the queued fixes into locationnew.
     */
    public static void addcachedate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO " + TABLE_NEW + " (locationx, locationy, time, address, positionway, ip) "
                    + "SELECT locationx, locationy, time, address, positionway, ip FROM " + TABLE_CACHE + " ORDER BY id");
            db.delete(TABLE_CACHE, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues toValues(Locationentity entity) {
        ContentValues values = new ContentValues();
        values.put("locationx", entity.getLocationx());
        values.put("locationy", entity.getLocationy());
        values.put("time", entity.getTime());
        values.put("address", entity.getAddress());
        values.put("positionway", entity.getPositionway());
        values.put("ip", entity.getIp());
        return values;
    }
}
