/*
 * Keeps the SDK's tracked events, event batches, inbox messages and form links in one SQLite
 * database, reached through a single shared instance. Reads go through read(), which turns every
 * cursor row into a ContentValues and closes the cursor. Writes go straight to the writable
 * database. save replaces a row that has the same primary key, so storing one message id twice
 * leaves one row.
 */
package com.evdenor.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's SQLite store: tracked events, event batches, and the message center's messages and
 * form links. Rows come back as ContentValues holding the columns as text.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The one helper for the process, created lazily under the class lock by getInstance.
     */
    private static DatabaseHelper instance;

    static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is held rather than the caller's, so this long-lived
            // instance does not keep an activity alive.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        // Database file name and schema version 1; onCreate builds all four tables the first time
        // the file is opened.
        super(context, "evdenor.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (eventID INTEGER PRIMARY KEY, eventName TEXT, sessionID TEXT, timestamp TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE batches (batchID INTEGER PRIMARY KEY, startEventID INTEGER, endEventID INTEGER, retryCount INTEGER, sendTimestamp INTEGER)");
        db.execSQL("CREATE TABLE InboxMessage (id TEXT PRIMARY KEY, subject TEXT, message TEXT, icon_url TEXT, richmessage_url TEXT,"
                + " richmessage_html TEXT, deeplink_url TEXT, message_center_name TEXT, device_id TEXT, user_id TEXT, sent_ts TEXT,"
                + " expiry_ts TEXT, expiry_datetime TEXT, fetch_datetime TEXT)");
        db.execSQL("CREATE TABLE FormLink (messageID TEXT PRIMARY KEY, form_link TEXT, expiry_datetime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs a whole SELECT statement. */
    List<ContentValues> query(String sql) {
        return read(getReadableDatabase().rawQuery(sql, null));
    }

    /** The oldest rows of a table, at most limit of them. */
    List<ContentValues> query(String table, int limit) {
        // Ordered by rowid ascending, so the rows inserted first come first; the limit is passed
        // as text, and a limit of 0 returns no rows.
        return read(getReadableDatabase().query(table, null, null, null, null, null, "rowid", String.valueOf(limit)));
    }

    /** The rows whose column lies between range[0] and range[1], both included. */
    List<ContentValues> queryRange(String table, String column, String[] range) {
        // BETWEEN includes both ends, so range {"5","9"} returns the rows with 5 through 9, sorted
        // by that column; range must hold exactly two values to fill the two placeholders.
        return read(getReadableDatabase().query(table, null, column + " BETWEEN ? AND ?", range, null, null, column));
    }

    /** Inserts a row, replacing the one with the same key. */
    boolean save(String table, ContentValues values) {
        // CONFLICT_REPLACE removes the row with the same primary key before inserting; the insert
        // returns -1 on failure, which gives false.
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    boolean insert(String table, ContentValues values) {
        return save(table, values);
    }

    boolean hasRows(String table) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table) > 0;
    }

    boolean delete(String table, String column, int value) {
        // Gives true only when at least one row was removed; the value is bound as text.
        return getWritableDatabase().delete(table, column + " = ?", new String[]{String.valueOf(value)}) > 0;
    }

    boolean deleteIn(String table, String column, String[] values) {
        // One '?' per value, so three ids give "?,?,?" and each value is bound instead of pasted
        // into the SQL.
        String marks = TextUtils.join(",", Collections.nCopies(values.length, "?"));
        return getWritableDatabase().delete(table, column + " IN (" + marks + ")", values) > 0;
    }

    /** Runs a statement that changes the given table. */
    void execute(String table, String sql) {
        getWritableDatabase().execSQL(sql);
    }

    void clearTable(String table) {
        // A null where clause removes every row but keeps the table itself.
        getWritableDatabase().delete(table, null, null);
    }

    private static List<ContentValues> read(Cursor cursor) {
        List<ContentValues> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        } finally {
            // Closed in finally, so a failing read does not leave the cursor open.
            cursor.close();
        }
        return rows;
    }
}
