package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The monitor's settings (the two hide switches), kept in the app's own SharedPreferences file.
 * init must run before getInstance; MainActivity does it before it opens the monitor.
 */
public class PreferenceManager {
    private static final String PREF_NAME = "app_monitor_settings";
    private static PreferenceManager mInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private PreferenceManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the application context only, so the caller's activity is not held. */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new PreferenceManager(appContext);
        }
    }

    public static PreferenceManager getInstance() {
        return mInstance;
    }

    /** System apps are hidden until the user turns the switch off. */
    public boolean getSystemSettings(String key) {
        return mPreferences.getBoolean(key, true);
    }

    /** Uninstalled apps are shown until the user turns the switch on. */
    public boolean getUninstallSettings(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
