package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db;

import android.content.Context;

public class DbIgnoreExecutor {
    public static void init(Context context) { }
    public static DbIgnoreExecutor getInstance() { return new DbIgnoreExecutor(); }
    public void insertItem(String packageName) { }
}
