/*
 * Runs the speed test end to end under Robolectric against a LocalServer that is started before
 * each test. The static hostsBaseUrl of GetSpeedTestHostsHandler is pointed at that server during
 * setup and put back afterwards. Helpers walk from the main menu to the hub and the test screen,
 * run a test to its result screen, and read the saved runs from the historydata preferences. The
 * tests cover a full run and a repeat, the unit setting, stopping mid-run, the history list, and
 * the hosts and ping threads on their own.
 */
package com.rallerel.amends.fastinternet.speed.test;

import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.click;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.follow;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.idle;
import static com.rallerel.amends.fastinternet.speed.test.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.MainActivity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_History_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_Test_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_Test_Done_Result_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_Test_Main_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Activities.Speed_Test_Setting_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.GetSpeedTestHostsHandler;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test.PingTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.LocalServer;

/** The speed test against the local server, its result, the history and the units. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * Kept so the static field can be restored; otherwise the local URL set by one test would
     * reach the next.
     */
    private static final String DEFAULT_HOSTS = GetSpeedTestHostsHandler.hostsBaseUrl;
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer(0).start();
        GetSpeedTestHostsHandler.hostsBaseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        GetSpeedTestHostsHandler.hostsBaseUrl = DEFAULT_HOSTS;
        server.stop();
    }

    /**
     * Launches from the splash screen, taps the speed test tile and returns the hub screen it
     * opened.
     */
    private static Speed_Test_Main_Activity hub() {
        MainActivity main = StartTest.launch();
        click(main, R.id.rel_internet_test);
        return follow(main, Speed_Test_Main_Activity.class).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive its lifecycle, as the
     * unit test does with pause and resume.
     */
    private static ActivityController<Speed_Test_Activity> openTest() {
        Speed_Test_Main_Activity hub = hub();
        click(hub, R.id.internet_speed_test_sur);
        return follow(hub, Speed_Test_Activity.class);
    }

    /** Taps start, sees the nearest server picked, and follows the test to the result screen. */
    private static Speed_Test_Done_Result_Activity run(Speed_Test_Activity test) {
        click(test, R.id.rel_internet_test);
        // Local Near is the server that the hosts test finds at index 1, at 48.8600, 2.3400, next
        // to the position 48.8566, 2.3522. While the test runs the button reads Stop Test, and the
        // run is over once the activity starts another screen.
        waitFor(() -> text(test, R.id.tv_information).startsWith("Hosted by Local Near (France)"), 10000);
        assertEquals("Stop Test", text(test, R.id.test_run));
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null, 20000);
        assertEquals("Test Completed", text(test, R.id.tv_information));
        return follow(test, Speed_Test_Done_Result_Activity.class).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * An unset key yields the empty default, which becomes an empty array because new
     * JSONObject("") would throw; this lets a test count zero saved runs.
     */
    private static JSONArray saved() throws Exception {
        String data = RuntimeEnvironment.getApplication()
                .getSharedPreferences("historydata", Context.MODE_PRIVATE).getString("DATA", "");
        return data.isEmpty() ? new JSONArray() : new JSONObject(data).getJSONArray("History");
    }

    @Test
    public void aRunShowsTheResultSavesItAndRefreshRunsAgain() throws Exception {
        Speed_Test_Done_Result_Activity result = run(openTest().get());
        StartTest.printScreen(result);
        assertEquals("Paris", text(result, R.id.txt_host));
        String download = text(result, R.id.internetdownload_txt);
        // Download is shown as a bare number, while upload and ping carry their unit after a
        // space.
        assertTrue(Double.parseDouble(download) > 0);
        assertTrue(text(result, R.id.current_upload_speed).matches("[0-9.]+ Mbps"));
        assertTrue(text(result, R.id.current_network_ping).matches("[0-9.]+ ms"));
        assertTrue(server.uploadedBytes.get() > 0);
        JSONObject run = saved().getJSONObject(0);
        // The saved run keeps download exactly as shown but stores upload without its unit, hence
        // the added " Mbps".
        assertEquals(download, run.getString("download"));
        assertEquals(text(result, R.id.current_upload_speed), run.getString("upload") + " Mbps");
        assertEquals("Mbps", run.getString("unit"));

        // Refresh finishes the result screen and starts a fresh test screen; the second full run
        // is appended, giving two saved runs.
        click(result, R.id.refresh_rel_speed_test);
        assertTrue(result.isFinishing());
        run(follow(result, Speed_Test_Activity.class).get());
        assertEquals(2, saved().length());
    }

    @Test
    public void theChosenUnitIsKeptAndTheTestShowsItsValuesInIt() throws Exception {
        ActivityController<Speed_Test_Activity> controller = openTest();
        Speed_Test_Activity test = controller.get();
        click(test, R.id.iv_setting);
        Speed_Test_Setting_Activity setting = follow(test, Speed_Test_Setting_Activity.class).get();
        // Picking kbps unchecks Mbps, and reopening the settings shows kbps still checked, so the
        // choice outlives the settings screen.
        click(setting, R.id.rb_kbps);
        assertFalse(((RadioButton) setting.findViewById(R.id.rb_Mbps)).isChecked());
        setting.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(setting.isFinishing());
        click(test, R.id.iv_setting);
        Speed_Test_Setting_Activity again = follow(test, Speed_Test_Setting_Activity.class).get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_kbps)).isChecked());

        // The test screen goes through pause and resume, as it does when settings closes over it,
        // before its download unit label is read.
        controller.pause().resume();
        idle();
        assertEquals("kbps", text(test, R.id.tv_download_unit));
        Speed_Test_Done_Result_Activity result = run(test);
        assertTrue(text(result, R.id.current_upload_speed).endsWith(" kbps"));
        assertEquals("kbps", saved().getJSONObject(0).getString("unit"));
    }

    @Test
    public void tappingDuringARunStopsItAndTappingAgainRetests() throws Exception {
        Speed_Test_Activity test = openTest().get();
        click(test, R.id.rel_internet_test);
        waitFor(() -> text(test, R.id.tv_information).startsWith("Hosted by"), 10000);
        // A second tap after a server is named stops the run, and the button then offers ReTest.
        click(test, R.id.rel_internet_test);
        assertEquals("ReTest", text(test, R.id.test_run));
        // Waits up to five seconds until no MyThread of the test screen is alive, so a stopped run
        // cannot still finish in the background.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof Speed_Test_Activity.MyThread), 5000);
        // One second of looper clock runs any posted work; after it, no result screen may have
        // started and no run may be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(test).peekNextStartedActivity());
        assertEquals("Tap Button to ReTest", text(test, R.id.tv_information));
        assertEquals(0, saved().length());

        // The same screen can run again after a stop, and only that run is saved.
        run(test);
        assertEquals(1, saved().length());
    }

    @Test
    public void historyListsAtMostThirtyRunsNewestFirstOrTheNoFoundView() throws Exception {
        Speed_Test_Main_Activity hub = hub();
        click(hub, R.id.history_info_sur);
        Speed_History_Activity empty = follow(hub, Speed_History_Activity.class).get();
        assertTrue(empty.findViewById(R.id.rel_no_found).isShown());

        JSONArray runs = new JSONArray();
        // Writes 35 runs in stored order, with ping i and date values rising by 60000 each, so the
        // last one written, ping 34, has the largest date.
        for (int i = 0; i < 35; i++) {
            runs.put(new JSONObject().put("date", String.valueOf(1700000000000L + i * 60000L))
                    .put("ping", String.valueOf(i)).put("download", "1.5").put("upload", "2").put("unit", "MBps"));
        }
        // commit writes before it returns, so the next history screen reads all 35 runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("historydata", Context.MODE_PRIVATE)
                .edit().putString("DATA", new JSONObject().put("History", runs).toString()).commit();
        click(hub, R.id.history_info_sur);
        Speed_History_Activity full = follow(hub, Speed_History_Activity.class).get();
        assertFalse(full.findViewById(R.id.rel_no_found).isShown());
        RecyclerView list = full.findViewById(R.id.cardList);
        // Only 30 of the 35 are listed, and the first row is ping 34, the newest run, so the list
        // runs newest first.
        assertEquals(30, list.getAdapter().getItemCount());
        TextView ping = list.getChildAt(0).findViewById(R.id.row_ping);
        assertEquals("34 ms", ping.getText().toString());
        TextView download = list.getChildAt(0).findViewById(R.id.row_download);
        // The stored unit text MBps is shown as written, after the download value.
        assertEquals("1.5 MBps", download.getText().toString());
    }

    @Test
    public void hostsHandlerReadsPositionAndServersOrStaysUnfinished() throws Exception {
        // Used directly as a thread: it is started, then joined for up to ten seconds before its
        // results are read.
        GetSpeedTestHostsHandler hosts = new GetSpeedTestHostsHandler();
        hosts.start();
        hosts.join(10000);
        assertTrue(hosts.isFinished());
        assertEquals(48.8566, hosts.getSelfLat(), 1e-9);
        assertEquals(2.3522, hosts.getSelfLon(), 1e-9);
        // The keys are the upload URLs under each server's base URL, and each value holds seven
        // text fields in the order served; Paris is what the result screen shows as its host.
        assertEquals(3, hosts.getMapKey().size());
        int near = 1; // the list's second server, in the order served
        assertEquals(server.baseUrl() + "/near/speedtest/upload.php", hosts.getMapKey().get(near));
        List<String> expected = Arrays.asList("48.8600", "2.3400", "Paris", "France", "FR", "Local Near", "127.0.0.1:8080");
        assertEquals(expected, hosts.getMapValue().get(near));

        // With a path that has no hosts data the thread still ends, but isFinished stays false,
        // which is how a failed lookup shows.
        GetSpeedTestHostsHandler.hostsBaseUrl = server.baseUrl() + "/missing";
        GetSpeedTestHostsHandler missing = new GetSpeedTestHostsHandler();
        missing.start();
        missing.join(10000);
        assertFalse(missing.isAlive());
        assertFalse(missing.isFinished());
    }

    @Test
    public void pingReadsEachReplyAndTheAverage() throws Exception {
        // Sends three pings to the loopback address; once the thread is done, both the last round
        // trip and the average must be positive.
        PingTest ping = new PingTest("127.0.0.1", 3);
        ping.start();
        ping.join(10000);
        assertTrue(ping.isFinished());
        assertTrue(ping.getInstantRtt() > 0);
        assertTrue(ping.getAvgRtt() > 0);
    }
}
