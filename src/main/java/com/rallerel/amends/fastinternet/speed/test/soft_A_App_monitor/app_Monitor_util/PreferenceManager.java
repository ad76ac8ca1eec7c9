package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

import android.content.Context;

public class PreferenceManager {
    public static void init(Context context) { }
    public static PreferenceManager getInstance() { return new PreferenceManager(); }
    public boolean getSystemSettings(String key) { return false; }
    public boolean getUninstallSettings(String key) { return false; }
    public void putBoolean(String key, boolean value) { }
}
