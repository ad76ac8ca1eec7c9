package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUtil {
    public static Drawable getPackageIcon(Context context, String packageName) { return null; }
    public static String parsePackageName(PackageManager pm, String packageName) { return packageName; }
    public static int getAppUid(PackageManager pm, String packageName) { return 0; }
    public static long[] getTimeRange(SortEnum sortEnum) { return new long[2]; }
    public static String humanReadableByteCount(long bytes) { return ""; }
    public static String formatMilliSeconds(long millis) { return ""; }
}
