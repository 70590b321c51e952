/*
 * Opens the SQLite file location.db and creates two tables of the same shape, locationnew and
 * locationcache. Datedbutil reads and writes both tables through the database this helper hands
 * out.
 */
package com.velsarix.findpeople.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 位置数据库: locationnew holds the fixes already uploaded, locationcache the fixes waiting for
 * upload.
 */
public class MyDataBase extends SQLiteOpenHelper {
    private static final String NAME = "location.db";
    private static final int VERSION = 1;

    public MyDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, "locationnew");
        createTable(db, "locationcache");
    }

    private void createTable(SQLiteDatabase db, String table) {
        // Both tables get the same columns in the same order, which lets Datedbutil.addcachedate
        // copy rows from one to the other with one INSERT ... SELECT.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "locationx REAL, "
                + "locationy REAL, "
                + "time TEXT, "
                + "address TEXT, "
                + "positionway TEXT, "
                + "ip TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops both tables, including fixes still waiting for upload, and
        // rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS locationnew");
        db.execSQL("DROP TABLE IF EXISTS locationcache");
        onCreate(db);
    }
}
