/*
 * Creates and versions the SQLite file image.db that holds the images table. SQLiteOpenHelper
 * calls onCreate the first time the file is opened. It calls onUpgrade when DATABASE_VERSION rises
 * above the stored version, which drops the table and rebuilds it empty, losing all rows.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageDbHelper extends SQLiteOpenHelper {
    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE images (_id INTEGER PRIMARY KEY,path TEXT,link TEXT,pro INTEGER,category TEXT)";
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS images";
    private static final String DATABASE_NAME = "image.db";
    private static final int DATABASE_VERSION = 1;

    public ImageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(SQL_DELETE_ENTRIES);
        onCreate(database);
    }
}
