/*
 * Wraps the SQLite file FlowerCrowndb.sql, whose Favourite_Images table holds image bytes and
 * paths. Every query method fetches a connection from the static helper and stores it in a static
 * field shared by all instances. Each new instance replaces that helper. The helper's onCreate
 * creates nothing, so the table must already exist in the file.
 */
package com.bellelin.hippopphotoeditor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class FavouriteDatabase {

    private static SQLiteDatabase database;
    public static DatabaseHelper helper;
    private final Context context;

    public FavouriteDatabase(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * Inserts one row with the bytes in image_url and the path in image_path. Any exception is
     * logged and swallowed, and close runs only if nothing before it throws.
     */
    public void addImage(byte[] imageUrl, String imagePath) {
        try {
            database = helper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put(
                    "image_url",
                    imageUrl);
            values.put(
                    "image_path",
                    imagePath);
            database.insert("Favourite_Images", null, values);
            Log.e("added", "added");
            database.close();
        } catch (Throwable th) {
            Log.i("Database", "Exception caught: " + th.getMessage(), th);
        }
    }

    /**
     * Closes the helper, and with it the connection it handed out.
     */
    public void close() {
        helper.close();
    }

    public void deleteAll() {
        database = helper.getReadableDatabase();

        try {
            database.delete("Favourite_Images", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a cursor over every row, which the caller must close.
     */
    public Cursor getAll() {
        database = helper.getReadableDatabase();
        return database.rawQuery("SELECT  * FROM Favourite_Images", null);
    }

    /**
     * Opens a writable connection and returns this for chaining, and it throws SQLException if the
     * file cannot be opened.
     */
    public FavouriteDatabase open() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Returns the image_path of the first row whose image_path equals the argument, or null when
     * none matches, and closes the cursor first.
     */
    public String findPath(String url) {
        database = helper.getReadableDatabase();

        String result = null;

        Cursor cursor = database.query("Favourite_Images", new String[]{"Id",
                        "image_url", "image_path",}, "image_path=? ",
                new String[]{url}, null, null, null, null);


        if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex("image_path"));
        }
        cursor.close();

        return result;
    }

    public long getCount() {
        database = helper.getReadableDatabase();

        String sql = "SELECT COUNT(*) FROM Favourite_Images";
        // The statement yields the single COUNT(*) value, which is 0 for an empty table.
        SQLiteStatement statement = database.compileStatement(sql);
        return statement.simpleQueryForLong();
    }

    public void removeByPath(String path) {
        database = helper.getReadableDatabase();

        try {
            // Deletes every row with that exact path, and a path with no match deletes nothing.
            database.delete("Favourite_Images", "image_path = ?", new String[]{path});
            Log.e("deleted", "deleted");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // At version 2 with an empty onCreate, upgrading an older file adds no tables.
            super(context, "FlowerCrowndb.sql", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase sqdatabase) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqdatabase, int oldVersion, int newVersion) {
            onCreate(sqdatabase);
        }
    }
}
