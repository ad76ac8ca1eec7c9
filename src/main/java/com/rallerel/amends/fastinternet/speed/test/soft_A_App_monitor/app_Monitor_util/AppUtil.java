package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;

import java.util.Calendar;
import java.util.Locale;

public class AppUtil {
    private static final String BYTE_UNITS = "KMGTPE";

    /** The app's icon, or the system's default icon when the package is not installed. */
    public static Drawable getPackageIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** The app's label, or the package name itself when the package is not installed. */
    public static String parsePackageName(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Process.INVALID_UID for a package that is not installed, so it matches no stats bucket. */
    public static int getAppUid(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return Process.INVALID_UID;
        }
    }

    /**
     * [start, end] of the period in epoch milliseconds, in the device's time zone: today and the
     * current week, month and year run from their first midnight up to now; yesterday runs from
     * its midnight to today's.
     */
    public static long[] getTimeRange(SortEnum sortEnum) {
        long now = System.currentTimeMillis();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(now);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        switch (sortEnum) {
            case YESTERDAY:
                long todayStart = start.getTimeInMillis();
                start.add(Calendar.DAY_OF_MONTH, -1);
                return new long[]{start.getTimeInMillis(), todayStart};
            case THIS_WEEK:
                // Steps back day by day to the locale's first day of the week.
                while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
                    start.add(Calendar.DAY_OF_MONTH, -1);
                }
                break;
            case THIS_MONTH:
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case THIS_YEAR:
                start.set(Calendar.DAY_OF_YEAR, 1);
                break;
            default:
                break;
        }
        return new long[]{start.getTimeInMillis(), now};
    }

    /** Powers of 1024, one decimal: 512 B, 1.5 KB, 2.0 MB. */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.1f %sB",
                bytes / Math.pow(1024, exp), BYTE_UNITS.charAt(exp - 1));
    }

    /** 1h 2m 3s; the hours, then the minutes, are left out while they are 0. */
    public static String formatMilliSeconds(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%dh %dm %ds", hours, minutes, seconds);
        }
        if (minutes > 0) {
            return String.format(Locale.getDefault(), "%dm %ds", minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%ds", seconds);
    }
}
