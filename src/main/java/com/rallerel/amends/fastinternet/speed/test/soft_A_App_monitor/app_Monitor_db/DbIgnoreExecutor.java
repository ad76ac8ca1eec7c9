package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The ignore list: packages the usage list leaves out. */
public class DbIgnoreExecutor {
    private static DbIgnoreExecutor sInstance;

    private final Context mContext;
    private final SQLite mHelper;

    private DbIgnoreExecutor(Context context) {
        mContext = context;
        mHelper = new SQLite(context);
    }

    /** Pass the application context; a second call with the same one keeps the open database. */
    public static void init(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DbIgnoreExecutor(context);
        }
    }

    public static DbIgnoreExecutor getInstance() {
        return sInstance;
    }

    /** Adding a package that is already on the list keeps it once. */
    public void insertItem(String packageName) {
        ContentValues values = new ContentValues();
        values.put(SQLite.COLUMN_PACKAGE_NAME, packageName);
        values.put(SQLite.COLUMN_CREATE_TIME, System.currentTimeMillis());
        mHelper.getWritableDatabase().insertWithOnConflict(SQLite.TABLE_IGNORE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteItem(String packageName) {
        mHelper.getWritableDatabase().delete(SQLite.TABLE_IGNORE,
                SQLite.COLUMN_PACKAGE_NAME + " = ?", new String[]{packageName});
    }

    /** The ignored package names, the latest added first. */
    public List<String> getAllItems() {
        List<String> packages = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().query(SQLite.TABLE_IGNORE,
                new String[]{SQLite.COLUMN_PACKAGE_NAME}, null, null, null, null,
                SQLite.COLUMN_CREATE_TIME + " DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        }
        return packages;
    }
}
