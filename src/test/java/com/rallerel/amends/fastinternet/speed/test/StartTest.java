/*
 * Drives the app's start: the launcher intent opens the splash screen, which reads ad settings and
 * then opens MainActivity. From there the tests walk the menu tiles, the exit screen and the speed
 * test hub. launch() is shared with the other test classes and resets the static ad state of
 * SoftAdApplication, so each launch behaves like a start in a new process. One test serves the
 * settings from LocalServer, one from an HttpServer of its own, and one leaves them unreachable.
 */
package com.rallerel.amends.fastinternet.speed.test;

import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.click;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.follow;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.appIdGet;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.AppInformation;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.ExitActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.MainActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_History_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_Test_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_Test_Main_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.mSplash_Activity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LocalServer;

/** The start through the splash, the main menu, the exit screen and the speed test hub. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set only by tests that serve settings, hence the null check when stopping.
     */
    private LocalServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the launcher activity as the launcher does and follows the splash to MainActivity. */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The splash screen must be the launcher activity, so every test starts where a user does.
        assertEquals(mSplash_Activity.class.getName(), launcher.getComponent().getClassName());
        // A new process: the once-per-process SDK start has not run yet, no settings are read.
        SoftAdApplication.isMobileAdsInitializeCalled.set(false);
        SoftAdApplication.Show_G_Ad = false;
        SoftAdApplication.Show_F_Ad = false;
        mSplash_Activity splash = Robolectric.buildActivity(mSplash_Activity.class, launcher).setup().get();
        // The splash screen moves on by itself, and up to 30 seconds are allowed for it to start
        // the next screen.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000);
        return follow(splash, MainActivity.class).get();
    }

    /** Prints the screen and its texts, as the README's start command shows them. */
    static void printScreen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
    }

    /**
     * Prints only shown, non-empty TextViews, each on its own indented line, walking the child
     * views depth first.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startReadsTheAdSettingsAndOpensMainActivity() throws Exception {
        server = LocalServer.startForApp();
        MainActivity main = launch();
        printScreen(main);
        // launch() set both flags to false first, so true here shows that the settings served by
        // LocalServer were read on this start, along with showtime 5 and the banner id.
        assertTrue(SoftAdApplication.Show_G_Ad);
        assertTrue(SoftAdApplication.Show_F_Ad);
        assertEquals(5, appIdGet.showtime);
        assertEquals("banner-local-0003", appIdGet.adbanner_id);
        assertTrue(main.findViewById(R.id.rel_internet_test).isShown());
        // No ad fills here, so the ad containers stay hidden.
        assertFalse(main.findViewById(R.id.adbanner_view).isShown());
        assertFalse(main.findViewById(R.id.adbanner_fb_view).isShown());
    }

    @Test
    public void startWithTheSettingsUnreachableStillOpensMainActivity() {
        // No server is started, so the settings request fails, yet MainActivity still opens.
        MainActivity main = launch();
        assertTrue(main.findViewById(R.id.usage_monitor_sur).isShown());
    }

    @Test
    public void aSettingWithoutShowtimeAndASecondStartInTheProcessStillOpenMainActivity() throws Exception {
        HttpServer settings = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getenv("StringAppId")).getPort()), 0);
        settings.createContext("/", ex -> {
            // The served setting has g_ad, fb_ad and adbanner_id but no showtime key.
            byte[] body = "{\"ad_id\":[{\"g_ad\":\"0\",\"fb_ad\":\"1\",\"adbanner_id\":\"banner-b\"}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        settings.start();
        try {
            // Preset to 2; because the served setting has no showtime, the value is expected to
            // stay 2 after the start.
            appIdGet.showtime = 2;
            // Its request for the notification permission is left out of what the next start opens.
            shadowOf(launch()).clearNextStartedActivities();
            assertTrue(SoftAdApplication.Show_F_Ad);
            assertEquals("banner-b", appIdGet.adbanner_id);
            assertEquals(2, appIdGet.showtime);
        } finally {
            settings.stop(0);
        }
        // The app is started again while its process lives on: the SDK has already started.
        mSplash_Activity again = Robolectric.buildActivity(mSplash_Activity.class).setup().get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        follow(again, MainActivity.class);
    }

    @Test
    public void mainMenuTilesWorkWhenNotificationsAreAllowed() {
        // A device that allows notifications, and grants the normal notification-policy right.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        // With both rights granted, the speed test tile still opens the hub.
        MainActivity main = launch();
        click(main, R.id.rel_internet_test);
        follow(main, Speed_Test_Main_Activity.class);
    }

    @Test
    public void mainMenuTilesOpenTheirScreensAndBackOpensExit() {
        MainActivity main = launch();
        click(main, R.id.rel_internet_test);
        follow(main, Speed_Test_Main_Activity.class);
        click(main, R.id.rel_setting);
        follow(main, AppInformation.class);
        // Back on the main menu finishes it and opens ExitActivity; that screen's no button
        // finishes it and returns to MainActivity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
        ExitActivity exit = follow(main, ExitActivity.class).get();
        click(exit, R.id.rel_exit_no);
        assertTrue(exit.isFinishing());
        follow(exit, MainActivity.class);
    }

    @Test
    public void hubTilesOpenTestAndHistoryAndBackFinishes() {
        MainActivity main = launch();
        click(main, R.id.rel_internet_test);
        Speed_Test_Main_Activity hub = follow(main, Speed_Test_Main_Activity.class).get();
        click(hub, R.id.internet_speed_test_sur);
        follow(hub, Speed_Test_Activity.class);
        click(hub, R.id.history_info_sur);
        follow(hub, Speed_History_Activity.class);
        // Each tile opened exactly one screen, and nothing else is left queued from the hub.
        assertNull(shadowOf(hub).getNextStartedActivity());
        hub.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(hub.isFinishing());
    }
}
