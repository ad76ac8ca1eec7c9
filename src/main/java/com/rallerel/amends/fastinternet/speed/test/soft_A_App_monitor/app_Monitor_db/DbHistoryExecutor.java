package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db;

import android.content.Context;

public class DbHistoryExecutor {
    public static void init(Context context) { }
}
