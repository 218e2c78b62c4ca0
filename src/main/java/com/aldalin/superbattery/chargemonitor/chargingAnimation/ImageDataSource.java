/*
 * Reads and writes Image rows in the images table through ImageDbHelper. getAllImagePaths and
 * getImageLink use the database field, so open must be called before them; the other methods get a
 * database from the helper themselves. getAllImages turns each row into an Image, treating a pro
 * value of 1 as premium and any other value as free.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ImageDataSource {
    private SQLiteDatabase database;
    private ImageDbHelper dbHelper;

    public ImageDataSource(Context context) {
        dbHelper = new ImageDbHelper(context);
    }

    public List<String> getAllImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        // No selection and no ordering, so every row comes back in SQLite's storage order.
        Cursor cursor = database.query("images", new String[]{"path"}, null, null, null, null, null);
        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop closes
        // the cursor and returns an empty list at once.
        while (true) {
            if (cursor.isAfterLast()) {
                cursor.close();
                return paths;
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            paths.add(path);
            cursor.moveToNext();
        }
    }

    public List<Image> getAllImages() {
        ArrayList<Image> images = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("images", null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));

                    // insertImage stores the flag as 1 or 0.
                    boolean isPro = cursor.getInt(cursor.getColumnIndexOrThrow("pro")) == 1;

                    String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

                    images.add(new Image(id, path, link, isPro, category));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return images;
    }

    public String getImageLink(String path) {
        String link;
        // Matches the path exactly and reads the first matching row; returns null when no row has
        // that path.
        Cursor cursor = database.query("images", new String[]{"link"}, "path = ?", new String[]{path}, null, null, null);
        if (cursor.moveToFirst()) {
            link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        } else {
            link = null;
        }

        cursor.close();
        return link;
    }

    public boolean imageExists(int id) {
        Cursor cursor = dbHelper.getReadableDatabase().query("images", new String[]{"_id"}, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        // True when a row with this _id exists.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * _id is not written, so SQLite assigns the next row id and the Image's own id is ignored.
     */
    public void insertImage(Image image) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", image.getPath());
        contentValues.put("pro", Integer.valueOf(image.isPro() ? 1 : 0));
        contentValues.put("link", image.getLink());
        contentValues.put("category", image.getCategory());
        writableDatabase.insert("images", null, contentValues);
        writableDatabase.close();
    }

    public void updateImagePath(int index, String path) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", path);
        // The row is found by _id equal to index + 1, e.g. index 0 updates _id 1, which only
        // matches list positions when ids run from 1 without gaps.
        writableDatabase.update("images", contentValues, "_id = ?", new String[]{String.valueOf(index + 1)});
    }

    public void close() {
        // Closes the helper's open database.
        dbHelper.close();
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }
}
