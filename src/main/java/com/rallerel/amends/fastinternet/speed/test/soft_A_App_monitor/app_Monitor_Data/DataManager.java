package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbIgnoreExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.AppUtil;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.PreferenceManager;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.SortEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads app usage from UsageStatsManager. A session runs from an ACTIVITY_RESUMED event to the
 * package's next MOVE_TO_BACKGROUND (ACTIVITY_PAUSED) event; a background event with no resume
 * before it in the period (the session began earlier) and a resume not yet followed by one (the
 * app is still open) add no time.
 */
public class DataManager {
    private static DataManager mInstance;

    public static void init() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
    }

    public static DataManager getInstance() {
        return mInstance;
    }

    /**
     * The package's resume and background events in the period, oldest first. Each background
     * event that closes a session carries the session's usage time; every item carries the number
     * of sessions.
     */
    public List<AppItem> getTargetAppTimeline(Context context, String packageName, int day) {
        List<AppItem> items = new ArrayList<>();
        AppItem resumed = null;
        int count = 0;
        UsageEvents events = queryEvents(context, day);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (!packageName.equals(event.getPackageName())) {
                continue;
            }
            int type = event.getEventType();
            if (type == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumed = newItem(event);
                items.add(resumed);
            } else if (type == UsageEvents.Event.MOVE_TO_BACKGROUND && resumed != null) {
                AppItem background = newItem(event);
                background.mUsageTime = background.mEventTime - resumed.mEventTime;
                items.add(background);
                resumed = null;
                count++;
            }
        }
        for (AppItem item : items) {
            item.mCount = count;
        }
        return items;
    }

    /**
     * The apps used in the period with their summed session time, the most used first, leaving out
     * ignored apps and, as set, system apps and apps no longer installed.
     */
    public List<AppItem> getApps(Context context, int day) {
        Map<String, Long> resumeTimes = new HashMap<>();
        Map<String, AppItem> apps = new LinkedHashMap<>();
        UsageEvents events = queryEvents(context, day);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            int type = event.getEventType();
            if (type == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumeTimes.put(packageName, event.getTimeStamp());
            } else if (type == UsageEvents.Event.MOVE_TO_BACKGROUND && resumeTimes.containsKey(packageName)) {
                AppItem app = apps.get(packageName);
                if (app == null) {
                    app = new AppItem();
                    app.mPackageName = packageName;
                    apps.put(packageName, app);
                }
                app.mUsageTime += event.getTimeStamp() - resumeTimes.remove(packageName);
            }
        }

        boolean hideSystem = PreferenceManager.getInstance().getSystemSettings("hide_system_apps");
        boolean hideUninstalled = PreferenceManager.getInstance().getUninstallSettings("hide_uninstall_apps");
        Set<String> ignored = new HashSet<>(DbIgnoreExecutor.getInstance().getAllItems());
        PackageManager pm = context.getPackageManager();
        List<AppItem> list = new ArrayList<>();
        for (AppItem app : apps.values()) {
            if (ignored.contains(app.mPackageName)) {
                continue;
            }
            ApplicationInfo info;
            try {
                info = pm.getApplicationInfo(app.mPackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
            boolean uninstalled = info == null;
            if (uninstalled && hideUninstalled
                    || !uninstalled && hideSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            app.mName = AppUtil.parsePackageName(pm, app.mPackageName);
            list.add(app);
        }
        list.sort((a, b) -> Long.compare(b.mUsageTime, a.mUsageTime));
        return list;
    }

    /** Null while the user's storage is still locked. */
    private static UsageEvents queryEvents(Context context, int day) {
        long[] range = AppUtil.getTimeRange(SortEnum.getSortEnum(day));
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return manager.queryEvents(range[0], range[1]);
    }

    private static AppItem newItem(UsageEvents.Event event) {
        AppItem item = new AppItem();
        item.mPackageName = event.getPackageName();
        item.mEventType = event.getEventType();
        item.mEventTime = event.getTimeStamp();
        return item;
    }
}
