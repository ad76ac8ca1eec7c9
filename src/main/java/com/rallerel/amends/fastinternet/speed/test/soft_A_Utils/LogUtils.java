/*
 * Writes error and info messages to logcat through android.util.Log only when BuildConfig.DEBUG is
 * true; in release builds both methods do nothing.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils;

import android.util.Log;

import com.rallerel.amends.fastinternet.speed.test.BuildConfig;

/** Logging that only speaks in debug builds. */
public class LogUtils {
    public static void LOGE(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, message);
        }
    }

    public static void LOGI(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, message);
        }
    }
}
