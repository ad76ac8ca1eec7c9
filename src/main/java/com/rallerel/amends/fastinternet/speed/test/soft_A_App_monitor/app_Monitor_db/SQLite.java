/*
 * Opens the monitor's database file and creates both of its tables the first time it is used;
 * DbIgnoreExecutor and DbHistoryExecutor each build their own helper on this file.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The monitor's database: the ignore list and the usage history table. */
public class SQLite extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app_monitor.db";
    /**
     * SQLiteOpenHelper calls onCreate when the file does not exist yet, and onUpgrade when this
     * number is higher than the one stored in the file.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_IGNORE = "ignore_list";
    static final String TABLE_HISTORY = "usage_history";
    static final String COLUMN_PACKAGE_NAME = "package_name";
    static final String COLUMN_CREATE_TIME = "created_time";
    static final String COLUMN_DATE = "date";
    static final String COLUMN_USAGE_TIME = "usage_time";

    SQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is UNIQUE, so insertItem's CONFLICT_IGNORE keeps one row per package; _id
        // breaks ties between rows added in the same millisecond when getAllItems sorts.
        db.execSQL("CREATE TABLE " + TABLE_IGNORE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PACKAGE_NAME + " TEXT NOT NULL UNIQUE, "
                + COLUMN_CREATE_TIME + " INTEGER NOT NULL)");
        // No unique constraint here, so one package can have many rows.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PACKAGE_NAME + " TEXT NOT NULL, "
                + COLUMN_DATE + " INTEGER NOT NULL, "
                + COLUMN_USAGE_TIME + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
