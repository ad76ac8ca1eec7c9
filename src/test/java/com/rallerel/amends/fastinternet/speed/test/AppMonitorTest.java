/*
 * Robolectric tests for the app usage monitor: the per-period list, an app's detail with its
 * sessions and data, the monitor settings and the ignore list. setUp installs three packages (one
 * flagged as a system app), records usage events on yesterday for them and for one package that is
 * not installed, grants usage access, and registers a network statistics service answered from the
 * traffic map. Most tests start at MainActivity's tile, pick yesterday in the spinner, and wait
 * for the list to load before reading its rows as joined texts. Screens hand changes back with
 * activity results, which the tests pass on through receiveResult. The last tests call DataManager
 * and AppUtil directly.
 */
package com.rallerel.amends.fastinternet.speed.test;

import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.click;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.follow;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkTemplate;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.MainActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.AppItem;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.DataManager;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbIgnoreExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui.AppMonitor_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui.AppMonitor_SettingsActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui.App_Monitor_Detail_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui.IgnoreActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.AppUtil;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.SortEnum;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

/** The usage list, the app detail, the monitor settings and the ignore list. */
@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {
    private static final String CHAT = "com.example.chat";
    private static final String GONE = "com.example.gone";
    /**
     * Milliseconds, so offsets such as 9 * HOUR are clock times on yesterday's date.
     */
    private static final long MIN = 60_000;
    private static final long HOUR = 60 * MIN;
    /**
     * Both the spinner position that selects yesterday and the period index given to DataManager.
     */
    private static final int YESTERDAY = 1;

    private Application app;
    /**
     * The start of yesterday's range as AppUtil computes it; every event offset is added to it.
     */
    private long yesterday;
    /** The device's per-uid traffic by template match rule (MATCH_WIFI, MATCH_MOBILE). */
    private final Map<Integer, android.net.NetworkStats> traffic = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric publishes no network statistics service: this one stands in for the
        // device's, answering a usage-stats session's per-uid summary from `traffic`. A template
        // naming a subscriber matches none: this device has no SIM whose id it hands out.
        INetworkStatsSession session = answering(INetworkStatsSession.class, "getSummaryForAllUid",
                args -> ((NetworkTemplate) args[0]).getSubscriberIds().isEmpty()
                        ? traffic.getOrDefault(((NetworkTemplate) args[0]).getMatchRule(), new android.net.NetworkStats(0, 0))
                        : new android.net.NetworkStats(0, 0));
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                answering(INetworkStatsService.class, "openSessionForUsageStats", args -> session));
        // These uids are the ones traffic() entries use. Clock has FLAG_SYSTEM, so the list hides
        // it unless the setting changes.
        install(CHAT, "Chat", 10101, 0);
        install("com.example.maps", "Maps", 10102, 0);
        install("com.example.clock", "Clock", 10103, ApplicationInfo.FLAG_SYSTEM);
        // Computed before any event, since event() offsets from it.
        yesterday = AppUtil.getTimeRange(SortEnum.YESTERDAY)[0];
        // Maps 30m at 09:00, Chat 15m at 10:00 and 5m at 12:00 (20m in all), Clock 40m at 13:00,
        // and the uninstalled package 10m at 14:00.
        session("com.example.maps", 9 * HOUR, 30 * MIN);
        session(CHAT, 10 * HOUR, 15 * MIN);
        session(CHAT, 12 * HOUR, 5 * MIN);
        session("com.example.clock", 13 * HOUR, 40 * MIN);
        session(GONE, 14 * HOUR, 10 * MIN);
        // Access allowed by default; openList sets it again for each test.
        usageAccess(AppOpsManager.MODE_ALLOWED);
    }

    /**
     * A dynamic proxy for the interface: calls to methodName go to answer with the call's
     * arguments, and every other method returns null.
     */
    private static <T> T answering(Class<T> type, String methodName, Function<Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals(methodName) ? answer.apply(args) : null));
    }

    /**
     * Takes triples of uid, rx bytes and tx bytes, each becoming one entry on interface if0. For
     * example (10101, 2048, 1024) gives Chat 2048 bytes received and 1024 sent.
     */
    private void traffic(int matchRule, long... uidRxTx) {
        android.net.NetworkStats summary = new android.net.NetworkStats(0, 1);
        for (int i = 0; i < uidRxTx.length; i += 3) {
            summary = summary.insertEntry("if0", (int) uidRxTx[i], 0, 0, uidRxTx[i + 1], 1, uidRxTx[i + 2], 1, 0);
        }
        traffic.put(matchRule, summary);
    }

    /**
     * nonLocalizedLabel is the name the list shows for the package.
     */
    private void install(String packageName, String label, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The time is an offset from the start of yesterday.
     */
    private void event(String packageName, long at, int type) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, yesterday + at, type);
    }

    /**
     * One session: resumed at `at`, moved to the background `length` later.
     */
    private void session(String packageName, long at, long length) {
        event(packageName, at, UsageEvents.Event.ACTIVITY_RESUMED);
        event(packageName, at + length, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    /**
     * Sets the usage-stats app op for this app's own uid and package; the tests switch it to allow
     * or withhold access.
     */
    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** The texts of a list's rows, each row's texts joined by a space. */
    private static List<String> rows(Activity activity, int listId) {
        // Idles first so posted list updates are laid out before their children are read.
        AppTestSupport.idle();
        ViewGroup list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // trim drops the space that texts() puts before the first text.
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Depth-first, with a space before each TextView's text; a row holding "Maps" and "30m 0s"
     * gives " Maps 30m 0s".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? " " + ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the main menu's tile to the usage list of yesterday. */
    private ActivityController<AppMonitor_Activity> openList(boolean access) {
        // Set before launch, so the list sees the mode when it first starts.
        usageAccess(access ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        MainActivity main = StartTest.launch();
        click(main, R.id.usage_monitor_sur);
        ActivityController<AppMonitor_Activity> controller = follow(main, AppMonitor_Activity.class);
        // Without access the spinner is hidden, so no period is picked.
        if (access) {
            showYesterday(controller.get());
        }
        return controller;
    }

    private static void showYesterday(AppMonitor_Activity list) {
        ((Spinner) list.findViewById(R.id.sort_spinner)).setSelection(YESTERDAY);
        // The list loads in the background, so this waits up to 5 s for its first row.
        waitFor(() -> !rows(list, R.id.app_list).isEmpty(), 5000);
    }

    @Test
    public void usageListAsksForAccessThenShowsThePeriodsAppsWithTheirTime() {
        ActivityController<AppMonitor_Activity> controller = openList(false);
        AppMonitor_Activity list = controller.get();
        // Without access the spinner is hidden and the access button is offered instead.
        assertFalse(list.findViewById(R.id.sort_spinner).isShown());
        click(list, R.id.usage_access);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming makes the list check access again now that it is allowed.
        controller.pause().resume();
        // Today has no events, since all sessions were yesterday, so the empty view shows first.
        waitFor(() -> list.findViewById(R.id.empty).isShown(), 5000);
        showYesterday(list);
        StartTest.printScreen(list);
        // The system app is hidden by default, the uninstalled one shown under its package name.
        assertEquals(asList("Maps 30m 0s", "Chat 20m 0s", GONE + " 10m 0s"), rows(list, R.id.app_list));
    }

    @Test
    public void detailShowsSessionsAndDataAndIgnoreTakesTheAppOffTheList() {
        // Chat's Wi-Fi: 1,048,576 + 524,288 + 262,144 + 262,144 = 2,097,152 bytes, shown as 2.0
        // MB; Maps' 9,000,000 bytes must not count.
        traffic(NetworkTemplate.MATCH_WIFI, 10101, 1 << 20, 512 << 10, 10102, 9_000_000, 0, 10101, 256 << 10, 256 << 10);
        // Chat's mobile: 2048 + 1024 = 3072 bytes, shown as 3.0 KB; Clock's 5000 bytes must not
        // count.
        traffic(NetworkTemplate.MATCH_MOBILE, 10101, 2048, 1024, 10103, 5000, 0);
        // The phone-state permission and a device id are set for the detail's data lookup;
        // templates naming a subscriber still match nothing in the session above.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e2a9c41d07b3f86");
        // A taller screen lets the list lay out all six timeline rows as children, which rows()
        // counts.
        RuntimeEnvironment.setQualifiers("+h1000dp");
        AppMonitor_Activity list = openList(true).get();
        ((ViewGroup) list.findViewById(R.id.app_list)).getChildAt(1).performClick(); // Chat
        // Peeked and kept, so the detail's result can be handed back to the list later.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        App_Monitor_Detail_Activity detail = follow(list, App_Monitor_Detail_Activity.class).get();
        // The detail is ready once its time text is set and the progress bar is hidden.
        waitFor(() -> !text(detail, R.id.time).isEmpty() && !detail.findViewById(R.id.progressBar).isShown(), 5000);
        StartTest.printScreen(detail);
        assertEquals("20m 0s used, 2 times", text(detail, R.id.time));
        // Chat's two Wi-Fi buckets and its mobile one; other uids' traffic is left out.
        assertEquals("Wi-Fi: 2.0 MB, Mobile: 3.0 KB", text(detail, R.id.data));
        List<String> timeline = rows(detail, R.id.list);
        // Three rows per session: start, length and end; rows 0 to 2 are the 10:00 session and
        // rows 3 to 5 the 12:00 one.
        assertEquals(6, timeline.size());
        assertTrue(timeline.get(0).startsWith("┏ 10:00:00") && timeline.get(2).startsWith("┗ 10:15:00"));
        assertEquals(asList("┣ 15m 0s", "┣ 5m 0s"), asList(timeline.get(1), timeline.get(4)));

        // The open-settings button asks first; the yes button opens the package's details page.
        click(detail, R.id.detail_rel);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + CHAT, settings.getDataString());

        click(detail, R.id.ignore);
        assertEquals("Added to the ignore list", ShadowToast.getTextOfLatestToast());
        // The detail's result code goes back to the list, which reloads without the ignored Chat.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        waitFor(() -> rows(list, R.id.app_list).size() == 2, 5000);
        assertEquals(asList("Maps 30m 0s", GONE + " 10m 0s"), rows(list, R.id.app_list));
    }

    @Test
    public void detailOfAnAppUnusedInThePeriodWithNoLauncherShowsNoTimeAndCannotOpenIt() {
        // The detail is started here without going through the list, so DataManager is set up
        // first.
        DataManager.init();
        Intent intent = new Intent(app, App_Monitor_Detail_Activity.class)
                .putExtra(App_Monitor_Detail_Activity.EXTRA_PACKAGE_NAME, CHAT)
                .putExtra(App_Monitor_Detail_Activity.EXTRA_DAY, 0); // today: its sessions were yesterday
        App_Monitor_Detail_Activity detail = Robolectric.buildActivity(App_Monitor_Detail_Activity.class, intent).setup().get();
        waitFor(() -> !text(detail, R.id.time).isEmpty(), 5000);
        assertEquals("0s used, 0 times", text(detail, R.id.time));
        assertTrue(rows(detail, R.id.list).isEmpty());

        // Chat was installed without a launcher activity, so confirming shows a toast and starts
        // nothing.
        click(detail, R.id.open_rel);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals("This app has no screen to open", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void settingsSwitchesAreKeptAndReloadTheList() {
        AppMonitor_Activity list = openList(true).get();
        click(list, R.id.monitor_settings);
        Intent opened = shadowOf(list).peekNextStartedActivity();
        AppMonitor_SettingsActivity settings = follow(list, AppMonitor_SettingsActivity.class).get();
        SwitchCompat system = settings.findViewById(R.id.switch_system_apps);
        SwitchCompat uninstalled = settings.findViewById(R.id.switch_uninstall_appps);
        // Defaults: the system switch is checked and the uninstalled switch is not, which matches
        // the list hiding Clock and showing the uninstalled package.
        assertEquals(asList(true, false), asList(system.isChecked(), uninstalled.isChecked()));
        system.performClick();
        uninstalled.performClick();
        // Each switch change sets RESULT_FIRST_USER, which tells the list to reload.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(settings).getResultCode());
        // Up in the action bar leads back to the usage list (Robolectric does not follow Up itself).
        assertEquals(AppMonitor_Activity.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());

        // A fresh settings screen must show the flipped states, so they were stored and not only
        // held in the view.
        AppMonitor_SettingsActivity again = Robolectric.setupActivity(AppMonitor_SettingsActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_system_apps)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_uninstall_appps)).isChecked());

        shadowOf(list).receiveResult(opened, Activity.RESULT_FIRST_USER, null);
        // After the flip, Clock (40m) heads the list and the uninstalled package is gone.
        waitFor(() -> rows(list, R.id.app_list).get(0).startsWith("Clock"), 5000);
        assertEquals(asList("Clock 40m 0s", "Maps 30m 0s", "Chat 20m 0s"), rows(list, R.id.app_list));
    }

    @Test
    public void ignoreListShowsTheIgnoredAppAndTakesItOff() {
        // Maps is put on the ignore list before the list opens, so it is left out from the start.
        DbIgnoreExecutor.init(app);
        DbIgnoreExecutor.getInstance().insertItem("com.example.maps");
        AppMonitor_Activity list = openList(true).get();
        assertEquals(asList("Chat 20m 0s", GONE + " 10m 0s"), rows(list, R.id.app_list));
        click(list, R.id.monitor_settings);
        Intent opened = shadowOf(list).peekNextStartedActivity();
        AppMonitor_SettingsActivity settings = follow(list, AppMonitor_SettingsActivity.class).get();
        click(settings, R.id.group_ignore);
        IgnoreActivity ignore = follow(settings, IgnoreActivity.class).get();
        // The ignore row shows the app's label and its Remove button.
        assertEquals(asList("Maps Remove"), rows(ignore, R.id.ignore_list));

        click(ignore, R.id.remove);
        assertTrue(rows(ignore, R.id.ignore_list).isEmpty());
        assertTrue(ignore.findViewById(R.id.empty).isShown());
        settings.getOnBackPressedDispatcher().onBackPressed();
        // The settings report no switch change, yet the list sees that the ignore list changed.
        shadowOf(list).receiveResult(opened, shadowOf(settings).getResultCode(), null);
        // With Maps back, the list returns to three rows, led by Maps' 30m.
        waitFor(() -> rows(list, R.id.app_list).size() == 3, 5000);
        assertEquals("Maps 30m 0s", rows(list, R.id.app_list).get(0));
    }

    @Test
    public void timelinePairsEachResumeWithTheNextBackgroundOfItsPackage() {
        String notes = "com.example.notes";
        // 08:00 background with no earlier resume, 08:01 resume, 08:02 Chat's background, 08:03
        // interaction, 08:04 background, 08:05 resume.
        event(notes, 8 * HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND);
        event(notes, 8 * HOUR + MIN, UsageEvents.Event.ACTIVITY_RESUMED);
        event(CHAT, 8 * HOUR + 2 * MIN, UsageEvents.Event.MOVE_TO_BACKGROUND);
        event(notes, 8 * HOUR + 3 * MIN, UsageEvents.Event.USER_INTERACTION);
        event(notes, 8 * HOUR + 4 * MIN, UsageEvents.Event.MOVE_TO_BACKGROUND);
        event(notes, 8 * HOUR + 5 * MIN, UsageEvents.Event.ACTIVITY_RESUMED);
        // Set up after the events are recorded and before the timeline is read.
        DataManager.init();
        // The background event with no resume before it in the period closes no session, and the
        // last resume (the app still open) has no time yet.
        List<String> timeline = new ArrayList<>();
        for (AppItem item : DataManager.getInstance().getTargetAppTimeline(app, notes, YESTERDAY)) {
            // Formats each item as event type : whole minutes : count, with minutes truncated by
            // the division.
            timeline.add(item.mEventType + ":" + item.mUsageTime / MIN + ":" + item.mCount);
        }
        // ACTIVITY_RESUMED is 1 and MOVE_TO_BACKGROUND is 2. The 08:04 background closes the 08:01
        // resume after 3 minutes; Chat's event and the interaction split nothing.
        assertEquals(asList("1:0:1", "2:3:1", "1:0:1"), timeline);
    }

    @Test
    public void periodsRunFromTheirFirstMidnight() {
        long[] today = AppUtil.getTimeRange(SortEnum.TODAY);
        // Today's range starts at exactly 00:00:00.000 on the date of its end.
        assertEquals(day(today[1]) + " 00:00:00.000", day(today[0]) + format(" HH:mm:ss.SSS", today[0]));
        // Yesterday's range ends where today's begins, so the two ranges meet without a gap.
        assertEquals(today[0], AppUtil.getTimeRange(SortEnum.YESTERDAY)[1]);
        // Twelve hours before today's midnight falls on yesterday, and yesterday's range begins at
        // that date's midnight.
        assertEquals(day(today[0] - 12 * HOUR) + " 00:00", format("yyyy-MM-dd HH:mm", yesterday));
        assertEquals(format("yyyy-MM", today[1]) + "-01 00:00", format("yyyy-MM-dd HH:mm", AppUtil.getTimeRange(SortEnum.THIS_MONTH)[0]));
        assertEquals(format("yyyy", today[1]) + "-01-01 00:00", format("yyyy-MM-dd HH:mm", AppUtil.getTimeRange(SortEnum.THIS_YEAR)[0]));
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(AppUtil.getTimeRange(SortEnum.THIS_WEEK)[0]);
        // The week starts at midnight on the calendar's first weekday, less than seven days before
        // today.
        assertEquals(week.getFirstDayOfWeek(), week.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, week.get(Calendar.HOUR_OF_DAY));
        assertTrue(today[0] - week.getTimeInMillis() < 7 * 24 * HOUR);
        // An unknown period, such as a missing EXTRA_DAY, is today.
        assertEquals(SortEnum.TODAY, SortEnum.getSortEnum(9));
    }

    private static String format(String pattern, long millis) {
        // Locale.US keeps the digits and format fixed whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static String day(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    @Test
    public void bytesAndTimesAreFormatted() {
        // 1536 becomes 1.5 KB, so units step by 1024: 2 << 20 = 2,097,152 bytes is 2.0 MB and 1 <<
        // 30 is 1.0 GB, while 512 stays in bytes.
        assertEquals(asList("512 B", "1.5 KB", "2.0 MB", "1.0 GB"), asList(AppUtil.humanReadableByteCount(512),
                AppUtil.humanReadableByteCount(1536), AppUtil.humanReadableByteCount(2 << 20), AppUtil.humanReadableByteCount(1 << 30)));
        // 999 ms gives "0s" because partial seconds are dropped; 65,000 ms gives 1m 5s and
        // 3,723,000 ms gives 1h 2m 3s.
        assertEquals(asList("0s", "1m 5s", "1h 2m 3s"), asList(AppUtil.formatMilliSeconds(999),
                AppUtil.formatMilliSeconds(65_000), AppUtil.formatMilliSeconds(3_723_000)));
    }
}
