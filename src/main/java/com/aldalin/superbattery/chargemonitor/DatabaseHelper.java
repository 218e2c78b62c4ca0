/*
 * Holds an SQLite database with two tables. The charge table has one row per charging session,
 * holding plug-in and plug-out times and levels and three more session values; kickCounter holds
 * rows of week, date, quantity and duration. Session rows are inserted with addData and later
 * filled in by id through AddPluggedOutData or UpdateSingleRow. Both tables can be listed newest
 * first, deleted from by id or emptied. Query methods return open cursors that the caller must
 * close, while the update and delete methods close the database when they finish.
 */
package com.aldalin.superbattery.chargemonitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "battery.db";
    public static final String TABLE_NAME = "charge";
    /**
     * These constants must match the column names written literally in onCreate and in the update
     * methods; renaming only one side breaks inserts or queries.
     */
    public static final String COL1 = "ID";
    public static final String COL2 = "plugedINtime";
    public static final String COL3 = "pluggedOUTtime";
    public static final String COL4 = "plugedINlevel";
    public static final String COL5 = "plugedOUTlevel";
    public static final String COL6 = "chargingPeriod";
    public static final String COL7 = "chargingSppeedMAH";
    public static final String COL8 = "MOYchargingTimePer100";

    public static final String TABLE_NAME2 = "kickCounter";
    public static final String KICK_ID = "_ID";
    public static final String KICK_WEEK = "_week";
    public static final String KICK_DATE = "_date";
    public static final String KICK_QTY = "_quantite";
    public static final String KICK_DURATION = "_duration";

    public DatabaseHelper(Context context) {
        // Database version 2. Raising it runs onUpgrade, which drops both tables and all their
        // rows.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids increasing even after rows are deleted, so ordering by ID gives
        // insertion order.
        String createTable_1 = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " plugedINtime TEXT , " +
                " pluggedOUTtime TEXT, " +
                " plugedINlevel INTEGER," +
                " plugedOUTlevel INTEGER," +
                "chargingPeriod INTEGER," +
                "chargingSppeedMAH INTEGER,"+
                "MOYchargingTimePer100 TEXT)";



        String createTable_2 = "CREATE TABLE " + TABLE_NAME2 + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " _week INTEGER, " +
                " _date TEXT, " +
                " _quantite INTEGER ," +
                "_duration TEXT)";

        db.execSQL(createTable_1);
        db.execSQL(createTable_2);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: every upgrade, from any older version, recreates both tables
        // empty.
        db.execSQL("DROP TABLE IF EXISTS  " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS  " + TABLE_NAME2);
        onCreate(db);


    }




    public  boolean addData(String pluggedInTime, String pluggedOutTime, int pluggedInLevel, int pluggedOutLevel, int chargingPeriod,int chargingSpeedMAH,String moyChargingTimePer100) {
        // ID is not supplied and is assigned by SQLite.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, pluggedInTime);
        contentValues.put(COL3, pluggedOutTime);
        contentValues.put(COL4, pluggedInLevel);
        contentValues.put(COL5, pluggedOutLevel);
        contentValues.put(COL6, chargingPeriod);
        contentValues.put(COL7, chargingSpeedMAH);
        contentValues.put(COL8, moyChargingTimePer100);

        long result = db.insert(TABLE_NAME, null, contentValues);

        //if e.g. data is added it returns the id >>> then everything is okay other wise -1
        if (result == -1) {
            return false;
        } else {
            return true;
        }

    }

    public  boolean addKick(int week, String date, int quantity, String duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KICK_WEEK, week);
        // String.valueOf turns a null date into the text "null" rather than SQL NULL.
        contentValues.put(KICK_DATE, String.valueOf(date));
        contentValues.put(KICK_QTY, quantity);
        contentValues.put(KICK_DURATION, duration);


        long result = db.insert(TABLE_NAME2, null, contentValues);

        //if e.g. data is added it returns the id >>> then everything is okay other wise -1
        if (result == -1) {
            return false;
        } else {
            return true;
        }

    }




    //Returns all the data from database
    public Cursor getList() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        return db.rawQuery(query,null);
    }

    public Cursor getListContents() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Highest ID first, which means the most recently inserted session comes first.
        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COL1 + " DESC";
        return db.rawQuery(query, null);
    }

    /**
     * Changes only the plug-out time of the row with this id. An id with no row updates nothing.
     */
    public void UpdateSingleRow(int id, int pluggedOutTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pluggedOUTtime",pluggedOutTime);

        db.update(TABLE_NAME,contentValues,"ID="+id,null);

        // Once the database is closed here, the next call reopens it through getWritableDatabase.
        db.close();
    }

    /**
     * Fills in the plug-out fields of the row with this id. The plug-in columns keep the values
     * addData wrote.
     */
    public void AddPluggedOutData(int id,String pluggedOutTime,int pluggedOutLevel,double chargingPeriod,int chargingSpeedMAH,String moyChargingTimePer100) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pluggedOUTtime", pluggedOutTime);
        contentValues.put("plugedOUTlevel", pluggedOutLevel);
        contentValues.put("chargingPeriod", chargingPeriod);
        contentValues.put("chargingSppeedMAH", chargingSpeedMAH);
        contentValues.put("MOYchargingTimePer100", moyChargingTimePer100);


        db.update(TABLE_NAME,contentValues,"ID="+id,null);

        db.close();
    }




    public void removeSingleRow(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes at most one row because ID is the primary key. An unknown id deletes nothing.
        db.execSQL("DELETE FROM "+TABLE_NAME+" WHERE ID= '"+id+"'");
        db.close();
    }

    public void removeKickSingleRow(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME2+" WHERE _ID= '"+id+"'");
        db.close();
    }

    public void delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where-clause removes every row but keeps the table. Thanks to AUTOINCREMENT, old
        // ids are not reused afterwards.
        db.delete(TABLE_NAME,null,null);
        db.close();
    }

    public void deleteKicks() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME2,null,null);
        db.close();
    }




    public Cursor getListKicks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Newest kick row first, by descending _ID.
        String query = "SELECT * FROM " + TABLE_NAME2 + " ORDER BY " + KICK_ID + " DESC";
        return db.rawQuery(query, null);
    }
}
