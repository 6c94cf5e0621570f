/*
 * Keeps the ids of opened articles in a SQLite table and colours list titles by it. initDataBase
 * has to run before the table is used; until it does, bind shows every title unread and
 * clickInformation only marks the item object and its title. bind queries the table on each call
 * and copies the answer into information.isRead, while clickInformation writes the row and greys
 * the title at once.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

/**
 * Read marks: the articles the user opened, kept in a database; their titles show grey.
 */
public class HistoryHelper extends SQLiteOpenHelper {

    private static final int READ_COLOR = Color.parseColor("#999999");
    /**
     * Single shared helper built by initDataBase on the application context; it stays null until
     * then, and every method checks for that.
     */
    private static HistoryHelper instance;

    private HistoryHelper(Context context) {
        super(context, "tm_qing_news_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // information_id is the primary key, so each article has at most one row; a repeated click
        // replaces that row with a newer read_time instead of adding one.
        db.execSQL("CREATE TABLE history (information_id INTEGER PRIMARY KEY, read_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void initDataBase(Context context) {
        if (instance == null) {
            instance = new HistoryHelper(context.getApplicationContext());
        }
    }

    private static boolean isRead(int informationId) {
        if (instance == null) return false;
        try (Cursor cursor = instance.getReadableDatabase().rawQuery(
                "SELECT 1 FROM history WHERE information_id = ?", new String[]{String.valueOf(informationId)})) {
            // True as soon as any row matches the id; the row's contents are never read.
            return cursor.moveToFirst();
        }
    }

    /**
     * Shows an item's title as read or unread.
     */
    public static void bind(Information information, TextView title) {
        // Recomputed on every bind, so a read mark set only in memory (no database yet) is lost
        // here.
        information.isRead = isRead(information.informationId);
        if (information.isRead) {
            title.setTextColor(READ_COLOR);
        } else {
            CommonUtils.setItemTextColor(title);
        }
    }

    /**
     * Marks an opened item read.
     */
    public static void clickInformation(Information information, TextView title) {
        if (instance != null) {
            ContentValues values = new ContentValues();
            values.put("information_id", information.informationId);
            values.put("read_time", System.currentTimeMillis());
            instance.getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Set even without a database, so the item shows read until the next bind checks the table
        // again.
        information.isRead = true;
        if (title != null) title.setTextColor(READ_COLOR);
    }
}
