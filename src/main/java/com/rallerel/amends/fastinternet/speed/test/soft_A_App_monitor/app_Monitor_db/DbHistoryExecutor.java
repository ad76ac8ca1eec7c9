package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db;

import android.content.Context;

/** The usage history store. MainActivity sets it up with the ignore list; nothing reads it yet. */
public class DbHistoryExecutor {
    private static DbHistoryExecutor sInstance;

    private final Context mContext;
    private final SQLite mHelper;

    private DbHistoryExecutor(Context context) {
        mContext = context;
        mHelper = new SQLite(context);
    }

    /** Pass the application context; a second call with the same one keeps the helper. */
    public static void init(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DbHistoryExecutor(context);
        }
    }
}
