/*
 * Runs a network speed test on one screen: after a tap, it waits for a host list, picks the
 * nearest host to the device's own coordinates, then runs ping, download and upload tests one
 * after another on a background thread. The worker polls each test every 100 to 300 ms and posts
 * the figures, the progress bar value and a chart point to the main thread through Handlers. The
 * shared flag testing is checked before each post, so setting it false from the UI or lifecycle
 * ends the run. When all three tests finish, the results are appended as JSON to the "historydata"
 * preferences, copied into TestHelperClass static fields, and the result screen opens half a
 * second later. sp_init must run before any tap, because it creates the worker thread and starts
 * the host lookup; onResume calls it every time.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Custom_UI.TickProgressBar;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.ConnectionDetector;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.GetSpeedTestHostsHandler;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.LogUtils;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.Mutex;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.TestHelperClass;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test.HttpDownloadTest;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test.HttpUploadTest;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test.PingTest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Speed_Test_Activity extends AppCompatActivity {
    /**
     * Formats every shown figure with at most two decimals and none when whole, for example
     * 3.14159 becomes "3.14" and 5.0 becomes "5".
     */
    private final DecimalFormat dec = new DecimalFormat("#.##");
    Context context;
    /**
     * Written by the worker from sp_getPositionByRate for each download or upload sample;
     * lastRatePosition receives the same value after each sample's UI update is posted.
     */
    int ratePosition = 0;
    int lastRatePosition = 0;
    /**
     * Started in sp_defaultValues and polled by the worker through isFinished(). The worker sets
     * it to null after a lookup timeout so that sp_testSpeed builds a new one.
     */
    GetSpeedTestHostsHandler hostsHandler = null;
    /**
     * Host names, taken from index 5 of a server's info list, that the nearest-server search
     * skips. It is replaced with an empty set on every reset.
     */
    HashSet<String> seenHostNames;
    /**
     * Used as scratch space while the search loop measures each server, then set to the chosen
     * server's distance in metres, which is shown divided by 1000 as kilometres.
     */
    double bestServerDistance;
    /**
     * URL of the chosen server from the host handler's key map. The upload test uses it whole,
     * while the download test uses it with the last path segment removed.
     */
    String bestServerUrl;
    /**
     * Info list of the chosen server. Index 0 and 1 are parsed as latitude and longitude, 2 is
     * stored in TestHelperClass, 3 and 5 appear in the "Hosted by" line, and 6 gives the ping
     * target.
     */
    List<String> bestServerInfo;
    ConnectionDetector connectionDetector;
    Boolean isConnected = false;
    /**
     * The single series on lcMeasure. Each phase clears it, recolours it and wraps it in a new
     * LineData, so one data set at index 0 always exists for the sampling code to append to.
     */
    private LineDataSet lineDataSet;
    private LineData lineData;
    private TextView sp_tvBlink;
    private TextView sp_test_run;
    private ImageView sp_tvBegin;
    private TextView sp_tvPing;
    private TextView sp_tvDownload;
    private TextView sp_tvUpload;
    private TextView sp_tvDownloadU;
    private TextView sp_tvUploadU;
    private TextView sp_tvPingL;
    private TextView sp_tvDownloadL;
    private TextView sp_tvUploadL;
    private LineChart lcMeasure;
    /**
     * Sample counters for each phase, used as the x coordinate of chart points. They are reset and
     * incremented only inside runnables on the main thread, and a value of 0 makes that phase
     * clear the chart first.
     */
    private float pingCount = 0;
    private float downloadCount = 0;
    private float uploadCount = 0;
    /**
     * The progress maximum is set to 9000000 in sp_init, and progress values are always the shown
     * reading times 100.
     */
    private TickProgressBar tickProgressMeasure;
    /**
     * Replaced by a new, unstarted thread in every sp_init call. The UI holds and releases it
     * through its Mutex.
     */
    MyThread testThread;
    /**
     * Written by both the main thread and the worker. The worker returns as soon as it reads false
     * at any of its checks, and the layout tap uses it to choose between stopping and starting a
     * test.
     */
    private boolean testing = false;

    RelativeLayout internetTestLayout;
    private SharedPreferences sharedPref;

    /*
     * Back stops a running test and leaves the screen.
     * */
    private void Select_Back() {
        // Clearing the flag before finishing makes the worker return at its next check instead of
        // posting more updates for this screen.
        testing = false;
        BackScreen();
    }

    /**
     * Inflates the layout, wires back handling, fills both unit labels, finds the views, and sets
     * the click handlers and banners. The worker thread is not built here, because onResume always
     * follows and calls sp_init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test_activity);
        context = Speed_Test_Activity.this;
        // Passing true enables the callback at once, so every back press goes through Select_Back
        // rather than the default finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        // The "setting" preferences hold the chosen rate unit under "UNIT". Every read in this
        // class falls back to "Mbps" when nothing is stored.
        sharedPref = getSharedPreferences("setting", MODE_PRIVATE);
        connectionDetector = new ConnectionDetector(this);
        isConnected = connectionDetector.isConnectingToInternet();


        sp_tvDownloadU = findViewById(R.id.tv_download_unit);
        sp_tvDownloadU.setText(sharedPref.getString("UNIT", "Mbps"));

        sp_tvUploadU = findViewById(R.id.tv_upload_unit);
        sp_tvUploadU.setText(sharedPref.getString("UNIT", "Mbps"));

        sp_tvBlink = findViewById(R.id.tv_information);
        sp_tvBegin = findViewById(R.id.tv_start);
        sp_test_run = findViewById(R.id.test_run);

        internetTestLayout = findViewById(R.id.rel_internet_test);
        sp_tvPing = findViewById(R.id.tv_ping_value);
        sp_tvDownload = findViewById(R.id.tv_download_value);
        sp_tvUpload = findViewById(R.id.tv_upload_value);

        lcMeasure = findViewById(R.id.linechart);
        tickProgressMeasure = findViewById(R.id.tickProgressBar);

        sp_tvPingL = findViewById(R.id.tv_ping_label);
        sp_tvDownloadL = findViewById(R.id.tv_download_label);
        sp_tvUploadL = findViewById(R.id.tv_upload_label);

        // Any exception while opening the settings screen is caught and shown as a long toast.
        findViewById(R.id.iv_setting).setOnClickListener(view -> {
            try {
                startActivity(new Intent(this, Speed_Test_Setting_Activity.class));
            } catch (Exception e) {
                Toast.makeText(this, " Device not supported", Toast.LENGTH_LONG).show();
            }
        });

        // One tap toggles the test. While testing, it locks the worker's Mutex (which the worker
        // passes through with step() at the top of each outer pass), clears testing so the worker
        // returns at its next check, and restores the start look. Otherwise it unlocks the old
        // thread's Mutex before sp_init replaces the thread, and sp_testSpeed then starts the new
        // one.
        internetTestLayout.setOnClickListener(view -> {
            if (testing) {
                testThread.getMutex().lock();
                testing = false;
                // Posting defers the button reset until the current click handling has returned.
                // The worker may still post queued updates before it reads the cleared flag.
                new Handler(Looper.getMainLooper()).post(() -> {
                    sp_tvBegin.setImageResource(R.drawable.start_img);
                    sp_tvBlink.setText("Tap Button to ReTest");
                    sp_test_run.setText("ReTest");
                });
            } else {
                testThread.getMutex().unlock();
                // Both sp_init, through sp_defaultValues, and sp_testSpeed post to the main
                // looper, which runs messages in post order. The reset, which sets testing false
                // and starts a fresh host lookup, therefore runs before testing is set true and
                // the thread is started.
                sp_init();
                sp_testSpeed();
            }
        });

        // Stores the application in the static admobApp used by the banner helpers here and in
        // onPause and onDestroy. When online, the container of the banner kind not in use is
        // hidden and the other banner is loaded; offline, both containers are hidden. Exceptions
        // are printed so the screen still opens.
        try {
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
            final boolean answer = InternetConnection.isOnline(Speed_Test_Activity.this);
            if (answer) {
                if (SoftAdApplication.Show_G_Ad) {
                    try {
                        SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                        loadBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
                    loadFBBanner();
                }
            } else {
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * this method is to goback to the previous screen
     * */
    private void BackScreen() {
        // finish() followed by overridePendingTransition(0, 0) closes the screen with no exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the result screen and finishes this one, so back from the results does not return to a
     * half-reset test. No transition animation is played.
     */
    private void NextScreen() {
        Intent intent = new Intent(Speed_Test_Activity.this, Speed_Test_Done_Result_Activity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Hands both banner containers and fb_banner_container to displayBannerLoadedAd. This runs
     * when Show_G_Ad is true.
     */
    private void loadBanner() {
        RelativeLayout adBannerFrameLayout = findViewById(R.id.adbanner_view);
        RelativeLayout adBannerFBFrameLayout = findViewById(R.id.adbanner_fb_view);
        LinearLayout fBbanner = findViewById(R.id.fb_banner_container);
        SoftAdApplication.admobApp.displayBannerLoadedAd(Speed_Test_Activity.this, adBannerFrameLayout, adBannerFBFrameLayout, fBbanner);

    }

    /**
     * The counterpart used when Show_G_Ad is false. It receives only the adbanner_fb_view
     * container and fb_banner_container.
     */
    private void loadFBBanner() {
        RelativeLayout adBannerFBFrameLayout = findViewById(R.id.adbanner_fb_view);
        LinearLayout fBbanner = findViewById(R.id.fb_banner_container);
        SoftAdApplication.admobApp.displayFBBannerLoadedAd(Speed_Test_Activity.this, adBannerFBFrameLayout, fBbanner);
    }

    /**
     * Each banner kind is destroyed in its own try block, so a failure in the first does not skip
     * the second. super.onDestroy() runs last.
     */
    @Override
    public void onDestroy() {
        try {
            SoftAdApplication.admobApp.FBBannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SoftAdApplication.admobApp.BannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Leaving the screen stops any running test, by clearing the flag and locking the worker's
     * Mutex, before the banner is paused. The separate try blocks let the banner pause run even if
     * the Mutex call throws.
     */
    @Override
    protected void onPause() {
        try {
            testing = false;
            testThread.getMutex().lock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SoftAdApplication.admobApp.BannerPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Runs sp_init on every resume, so returning from the settings screen rebuilds the worker,
     * resets the figures and chart, and rereads the unit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            sp_init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prepares a run without starting it. It sets the progress scale, paints the three labels with
     * gradients once they are measured, queues the reset of values and chart, and creates a new
     * worker thread.
     */
    public void sp_init() {

        // Progress is always the reading times 100, so a full bar stands for a reading of 90000.
        // For example, 50 Mbps sets 5000 and 23 ms of ping sets 2300.
        tickProgressMeasure.setMax(9000000);
        // Posting waits until the label has been laid out, so getMeasuredWidth() gives the real
        // width. The gradient runs from (0,0) to (w·sin45°, w·cos45°), a 45° diagonal: a width of
        // 200 px ends at (141,141).
        sp_tvPingL.post(() -> {
            int measuredWidth = sp_tvPingL.getMeasuredWidth();
            // Null positions spread the two colours evenly along the line, and CLAMP repeats the
            // end colours beyond it. The shader is set on the label's text paint, so it colours
            // the text and the invalidate call redraws it.
            Shader shader = new LinearGradient(0, 0, (int) (measuredWidth * Math.sin(45f * Math.PI / 180)), (int) (measuredWidth * Math.cos(45f * Math.PI / 180)),
                    new int[]{
                            0xFF30E3CA, 0xFFA5DEE5},
                    null, Shader.TileMode.CLAMP);
            sp_tvPingL.getPaint().setShader(shader);
            sp_tvPingL.invalidate();

        });

        // Applies the same diagonal text gradient to the download label after it has been
        // measured.
        sp_tvDownloadL.post(() -> {
            int measuredWidth = sp_tvDownloadL.getMeasuredWidth();
            Shader shader = new LinearGradient(0, 0, (int) (measuredWidth * Math.sin(45f * Math.PI / 180)), (int) (measuredWidth * Math.cos(45f * Math.PI / 180)),
                    new int[]{
                            0xFF30E3CA, 0xFFA5DEE5},
                    null, Shader.TileMode.CLAMP);
            sp_tvDownloadL.getPaint().setShader(shader);
            sp_tvDownloadL.invalidate();

        });

        // Applies the same diagonal text gradient to the upload label after it has been measured.
        sp_tvUploadL.post(() -> {
            int measuredWidth = sp_tvUploadL.getMeasuredWidth();
            Shader shader = new LinearGradient(0, 0, (int) (measuredWidth * Math.sin(45f * Math.PI / 180)), (int) (measuredWidth * Math.cos(45f * Math.PI / 180)),
                    new int[]{
                            0xFF30E3CA, 0xFFA5DEE5},
                    null, Shader.TileMode.CLAMP);
            sp_tvUploadL.getPaint().setShader(shader);
            sp_tvUploadL.invalidate();

        });

        // The reset is only queued here. The thread created on the next line is not started until
        // sp_testSpeed runs.
        sp_defaultValues();
        testThread = new MyThread();
    }


    /**
     * Everything is posted to the main looper, so any thread may call this method; it takes effect
     * after the current message. It clears testing, rereads the unit, restores the start button,
     * rebuilds and styles the chart, zeroes the figures, and starts a new host lookup before any
     * tap.
     */
    @SuppressLint("SetTextI18n")
    private void sp_defaultValues() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                testing = false;
                if (sp_tvDownloadU != null) {
                    sp_tvDownloadU.setText(sharedPref.getString("UNIT", "Mbps"));
                }
                if (sp_tvUploadU != null) {
                    sp_tvUploadU.setText(sharedPref.getString("UNIT", "Mbps"));
                }
                sp_tvBegin.setImageResource(R.drawable.start_img);
                sp_test_run.setText("Run Test");


                // One point at (0,0) makes the chart hold a data set from the start. Later code
                // fetches data set 0 and appends to it, and clearing keeps the set in place.
                List<Entry> entries = new ArrayList<>();

                entries.add(new Entry(0, 0));

                lineDataSet = new LineDataSet(entries, "");
                lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                lineDataSet.setDrawValues(false);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setColor(Color.rgb(145, 174, 210)); // Line color
                lineDataSet.setCircleColor(Color.rgb(145, 174, 210));
                lineDataSet.setLineWidth(2f); // Optional: Set line width
                lineDataSet.setDrawFilled(false);
                lineDataSet.setHighlightEnabled(false);


                lineDataSet.setDrawCircles(false);

                lineData = new LineData(lineDataSet);
                lcMeasure.setData(lineData);
                lcMeasure.getAxisRight().setDrawGridLines(false);
                lcMeasure.getAxisRight().setDrawLabels(false);
                lcMeasure.getAxisLeft().setDrawGridLines(false);
                lcMeasure.getAxisLeft().setDrawLabels(false);
                // fitScreen() undoes any user zoom. The 0–10 visible range matches the window used
                // for the first ping samples.
                lcMeasure.fitScreen();

                lcMeasure.setVisibleXRange(0f, 10f); // Adjust the range as needed

                lcMeasure.setNoDataText("TAP SCAN");
                lcMeasure.setNoDataTextColor(getResources().getColor(R.color.cp_0));

                lcMeasure.getXAxis().setDrawGridLines(false);
                lcMeasure.getXAxis().setDrawLabels(false);

                lcMeasure.getLegend().setEnabled(false);
                lcMeasure.getDescription().setEnabled(false);
                lcMeasure.setScaleEnabled(true);
                lcMeasure.setDrawBorders(false);
                lcMeasure.getAxisLeft().setEnabled(false);
                lcMeasure.getAxisRight().setEnabled(false);
                lcMeasure.getXAxis().setEnabled(false);
                lcMeasure.setViewPortOffsets(10f, 10f, 10f, 10f);

                lcMeasure.animateX(1000);

                // Each reset forgets skipped host names and replaces the host handler, so the list
                // is fetched again for the next run.
                seenHostNames = new HashSet<>();
                hostsHandler = new GetSpeedTestHostsHandler();
                hostsHandler.start();

                tickProgressMeasure.setProgress(0);
                sp_tvPing.setText("0");
                sp_tvDownload.setText("0");
                sp_tvUpload.setText("0");
                sp_tvBlink.setText("Tap Button to run test");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * Maps a rate to a position, piece by piece. For example, 0.5 gives 15, 1.5 gives 34, 7 gives
     * 12+150=162, 20 gives 13+180=193 and 60 gives 6+180=186. Rates above 100 return 0. Between 1
     * and 5 each band adds 3 times the rate to its own base, so 2.0 gives 36 and 2.1 gives 66.
     */
    private int sp_getPositionByRate(double rate) {
        if (rate <= 1) {
            return (int) (rate * 30);
        } else if (rate <= 2) {
            return (int) (rate * 3) + 30;
        } else if (rate <= 3) {
            return (int) (rate * 3) + 60;
        } else if (rate <= 4) {
            return (int) (rate * 3) + 90;
        } else if (rate <= 5) {
            return (int) (rate * 3) + 120;

        } else if (rate <= 10) {
            return (int) ((rate - 5) * 6) + 150;

        } else if (rate <= 50) {
            return (int) ((rate - 10) * 1.33) + 180;

        } else if (rate <= 100) {
            return (int) ((rate - 50) * 0.6) + 180;

        }

        return 0;
    }

    /**
     * Posted so that it runs after the reset queued by sp_init. It marks the test running, shows
     * the stop image, starts the blinking info text, rebuilds the host handler if a timeout
     * dropped it, and starts the worker. Any exception is printed.
     */
    @SuppressLint("SetTextI18n")
    private void sp_testSpeed() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                testing = true;
                sp_tvBegin.setImageResource(R.drawable.stop_img);
                // This nested post sets the button text one message later than the image.
                new Handler(Looper.getMainLooper()).post(() -> sp_test_run.setText("Stop Test"));
                sp_tvBlink.setVisibility(View.VISIBLE);
                // Fades the info text from transparent to opaque over 650 ms after a 20 ms offset,
                // then reverses and repeats forever until clearAnimation() is called.
                Animation sp_alphaAnimation = new AlphaAnimation(0, 1);
                sp_alphaAnimation.setDuration(650);
                sp_alphaAnimation.setStartOffset(20);
                sp_alphaAnimation.setRepeatMode(Animation.REVERSE);
                sp_alphaAnimation.setRepeatCount(Animation.INFINITE);
                sp_tvBlink.startAnimation(sp_alphaAnimation);
                if (hostsHandler == null) {
                    hostsHandler = new GetSpeedTestHostsHandler();
                    hostsHandler.start();

                }
                testThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * The worker that runs one full test. Its Mutex is built with false and returned to the UI,
     * which locks or unlocks it to pause or release the loop.
     */
    public class MyThread extends Thread {
        private final Mutex mutex = new Mutex(false);

        public Mutex getMutex() {
            return mutex;
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void run() {

            while (!isInterrupted()) {
                mutex.step();
                if (!testing) {
                    return;
                }
                try {
                    new Handler(Looper.getMainLooper()).post(() -> sp_tvBlink.setText("Find the Best Server"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The wait allows 600 polls of 100 ms, about 60 seconds, before the run is given
                // up as having no connection.
                int i = 600;
                while (!hostsHandler.isFinished()) {
                    i--;
                    try {

                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag cleared by sleep(), so that the outer loop
                        // condition isInterrupted() sees it.
                        currentThread().interrupt();
                    }
                    // Past the timeout, a stopped test returns quietly. Otherwise the blink is
                    // stopped, "No Connection..." is set on the hidden info text, and the start
                    // button is restored.
                    if (i <= 0) {
                        if (!testing) {
                            return;
                        }
                        try {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                sp_tvBlink.clearAnimation();
                                sp_tvBlink.setVisibility(View.GONE);
                                sp_tvBlink.setText("No Connection...");

                                sp_tvBegin.setImageResource(R.drawable.start_img);
                                sp_test_run.setText("Run Test");

                            });
                            // Dropping the handler makes sp_testSpeed start a fresh host lookup
                            // the next time, if sp_defaultValues has not already done so. The test
                            // is over, so the next tap starts one instead of stopping.
                            hostsHandler = null;
                            testing = false;
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Both maps share integer keys: getMapKey gives a server's URL and getMapValue
                // gives its info list under the same key.
                final HashMap<Integer, String> testServers = hostsHandler.getMapKey();
                final HashMap<Integer, List<String>> mpValue = hostsHandler.getMapValue();

                double sLatitude = hostsHandler.getSelfLat();
                double sLongitude = hostsHandler.getSelfLon();
                // Starting bound in metres. Any server measured closer than this becomes the new
                // nearest one.
                double distance = 19349458;
                double c_distance = 0;

                // Stays 0 when every server is skipped or none is closer than the bound, and key
                // 0's entries are then used. If there is no key 0, bestServerInfo is null and the
                // run ends at the bottom of the loop.
                int nearest = 0;

                // Iterates in HashMap order. Because the comparison is strict, a tie keeps the
                // first server met. A server whose name, at index 5, is in seenHostNames is not
                // measured.
                for (int key : testServers.keySet()) {
                    if (seenHostNames.contains(Objects.requireNonNull(mpValue.get(key)).get(5))) {
                        continue;
                    }

                    // The source Location is rebuilt on every pass from the same self coordinates
                    // the handler reported.
                    android.location.Location loc1 = new android.location.Location("Source");
                    loc1.setLatitude(sLatitude);
                    loc1.setLongitude(sLongitude);

                    List<String> ls = mpValue.get(key);
                    android.location.Location loc2 = new android.location.Location("Dest");
                    Objects.requireNonNull(ls);
                    // Index 0 and 1 of each info list must parse as doubles for the distance to be
                    // measured.
                    loc2.setLatitude(Double.parseDouble(ls.get(0)));
                    loc2.setLongitude(Double.parseDouble(ls.get(1)));

                    // distanceTo gives the distance in metres between the two coordinates.
                    bestServerDistance = loc1.distanceTo(loc2);

                    if (distance > bestServerDistance) {
                        c_distance = bestServerDistance;
                        distance = c_distance;
                        nearest = key;
                    }
                }

                // Example: servers at 500 km, 120 km and 300 km leave c_distance at 120000 m and
                // nearest on the second key. The distance is then shown as "120 km".
                bestServerUrl = testServers.get(nearest);

                bestServerInfo = mpValue.get(nearest);

                // Restores the winner's distance, because the loop left the last measured server's
                // distance in this field.
                bestServerDistance = c_distance;
                if (bestServerInfo != null) {
                    // An empty info list restarts the outer loop. That pass goes through the
                    // Mutex, the testing check and the already finished host wait, then chooses
                    // again.
                    if (bestServerInfo.size() <= 0) {
                        continue;
                    }

                    // The counters are reset inside a post that is queued before any sample
                    // update. The first ping sample therefore always sees pingCount 0 and clears
                    // the chart.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        sp_tvBlink.clearAnimation();
                        TestHelperClass.InterNetSpeed_Host = bestServerInfo.get(2);
                        sp_tvBlink.setVisibility(View.VISIBLE);
                        // The third value is the distance in kilometres with up to two decimals.
                        // For example, 120000 m is shown as "[120 km]".
                        sp_tvBlink.setText(String.format("Hosted by %s (%s) [%s km]", bestServerInfo.get(5), bestServerInfo.get(3), dec.format(bestServerDistance / 1000)));

                        sp_tvPing.setText("0");
                        sp_tvDownload.setText("0");
                        sp_tvUpload.setText("0");
                        pingCount = 0;
                        downloadCount = 0;
                        uploadCount = 0;
                    });


                    List<Double> pingRateList = new ArrayList<>();
                    List<Double> downloadRateList = new ArrayList<>();
                    List<Double> uploadRateList = new ArrayList<>();


                    int pingStarted = 0;
                    int downloadStarted = 0;
                    int pingFinished = 0;
                    int downloadFinished = 0;
                    int uploadStarted = 0;
                    int uploadFinished = 0;
                    // The ping target is info index 6 with ":8080" removed, for example
                    // "host.example:8080" becomes "host.example". The number 6 is passed as the
                    // second argument.
                    PingTest pingTest = new PingTest(bestServerInfo.get(6).replace(":8080", ""), 6);
                    HttpDownloadTest downloadTest = new HttpDownloadTest(bestServerUrl.replace(bestServerUrl.split("/")[bestServerUrl.split("/").length - 1], ""));
                    // The upload test uses the server URL unchanged.
                    HttpUploadTest uploadTest = new HttpUploadTest(bestServerUrl);
                    // Phase flags: the three Started flags make each test start only once. The
                    // Finished flags are set at the bottom of a pass when each test finishes.
                    // Because the flags are read at the top, the next phase starts one pass after
                    // the previous one finishes.
                    while (true) {
                        // Ping starts on the first pass, download on the pass after ping is seen
                        // finished, and upload on the pass after download is seen finished.
                        if (pingStarted == 0) {
                            pingTest.start();
                            pingStarted = 1;
                        }
                        if (pingFinished != 0 && downloadStarted == 0) {
                            downloadTest.start();
                            downloadStarted = 1;
                        }
                        if (downloadFinished != 0 && uploadStarted == 0) {
                            uploadTest.start();
                            uploadStarted = 1;
                        }

                        // Once ping is finished, every later pass reposts the final average
                        // round-trip time, so it overwrites the last instant value. An average of
                        // 0 is only logged.
                        if (pingFinished != 0) {
                            if (pingTest.getAvgRtt() == 0) {
                                LogUtils.LOGE("TAG", "");
                            } else {
                                if (!testing) {
                                    return;
                                }
                                try {
                                    new Handler(Looper.getMainLooper()).post(() -> {

                                        tickProgressMeasure.setmPUnit("ms");
                                        sp_tvPing.setText(dec.format(pingTest.getAvgRtt()));
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // While ping runs, each pass shows the instant round-trip time and
                            // sets progress to it times 100. For example, 23.4 ms gives 2340.
                            pingRateList.add(pingTest.getInstantRtt());

                            if (!testing) {
                                return;
                            }
                            try {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    LogUtils.LOGI("TAG", "i = " + pingCount);
                                    tickProgressMeasure.setmPUnit("ms");
                                    sp_tvPing.setText(dec.format(pingTest.getInstantRtt()));
                                    LogUtils.LOGE("PING", pingTest.getInstantRtt() + "");
                                    tickProgressMeasure.setProgress((int) (pingTest.getInstantRtt() * 100));
                                    // The first ping sample wipes the chart, recolours the cleared
                                    // series and wraps it in a new LineData, so points from an
                                    // earlier run are gone.
                                    if (pingCount == 0) {

                                        lcMeasure.clear();
                                        lineDataSet.clear();
                                        lineDataSet.setColor(Color.rgb(255, 207, 223));
                                        lineData = new LineData(lineDataSet);
                                        lcMeasure.setData(lineData);
                                        lcMeasure.invalidate();
                                    }
                                    // Samples 0 to 10 use a fixed 0–10 window. From sample 11 on,
                                    // the window widens to 0..pingCount, so 12 samples show the
                                    // range 0–12. Each point's y value is the RTT times 10.
                                    if (pingCount > 10) {
                                        LineData lineData1 = lcMeasure.getData();

                                        LineDataSet lineDataSet1 = (LineDataSet) lineData1.getDataSetByIndex(0);
                                        if (lineDataSet1 != null) {
                                            float x = pingCount;
                                            float y = (float) (pingTest.getInstantRtt() * 10);
                                            lineData1.addEntry(new Entry(x, y), 0);

                                            // Notify the chart that data has been added
                                            lcMeasure.notifyDataSetChanged();

                                            // Set visible range to include the newly added data
                                            lcMeasure.setVisibleXRange(0, pingCount);
                                            lcMeasure.invalidate();
                                        }

                                    } else {
                                        lcMeasure.setVisibleXRange(0f, 10f);

                                        LineData lineData1 = lcMeasure.getData();

                                        LineDataSet lineDataSet1 = (LineDataSet) lineData1.getDataSetByIndex(0);
                                        if (lineDataSet1 != null) {
                                            float x = pingCount;
                                            float y = (float) (pingTest.getInstantRtt() * 10);
                                            lineData1.addEntry(new Entry(x, y), 0);

                                            // Notify the chart that data has been added
                                            lcMeasure.notifyDataSetChanged();

                                            lcMeasure.invalidate();
                                        }
                                    }

                                    // Counting happens on the main thread inside the runnable, so
                                    // x values increase in the order the posts run.
                                    pingCount++;

                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Download figures are handled only after ping has finished, the same pass
                        // in which the download test is started.
                        if (pingFinished != 0) {
                            if (downloadFinished != 0) {
                                // Rates are treated as Mbps and converted for the chosen unit:
                                // kbps multiplies by 1000, MBps by 0.125 (8 bits per byte) and
                                // kBps by 125. For example, 40 becomes 40000 kbps, 5 MBps or 5000
                                // kBps. An unknown unit leaves the text unchanged.
                                if (downloadTest.getFinalDownloadRate() == 0) {
                                    LogUtils.LOGE("TAG", "");
                                } else {
                                    if (!testing) {
                                        return;
                                    }

                                    try {
                                        new Handler(Looper.getMainLooper()).post(() -> {

                                            tickProgressMeasure.setmPUnit(sharedPref.getString("UNIT", "Mbps"));

                                            switch (sharedPref.getString("UNIT", "Mbps")) {
                                                case "Mbps":
                                                    sp_tvDownload.setText(dec.format(downloadTest.getFinalDownloadRate()));
                                                    break;
                                                case "kbps":
                                                    sp_tvDownload.setText(dec.format(downloadTest.getFinalDownloadRate() * 1000));
                                                    break;
                                                case "MBps":
                                                    sp_tvDownload.setText(dec.format(downloadTest.getFinalDownloadRate() * 0.125));

                                                    break;
                                                case "kBps":
                                                    sp_tvDownload.setText(dec.format(downloadTest.getFinalDownloadRate() * 125));
                                                    break;
                                                default:
                                                    break;
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Each pass reads one instant download sample and maps it to a
                                // position for ratePosition.
                                double instantDownloadRate = downloadTest.getInstantDownloadRate();
                                downloadRateList.add(instantDownloadRate);
                                ratePosition = sp_getPositionByRate(instantDownloadRate);

                                if (!testing) {
                                    return;
                                }
                                try {
                                    new Handler(Looper.getMainLooper()).post(() -> {

                                        LogUtils.LOGI("TAG", "j = " + downloadCount);
                                        tickProgressMeasure.setmPUnit(sharedPref.getString("UNIT", "Mbps"));
                                        switch (sharedPref.getString("UNIT", "Mbps")) {
                                            case "Mbps":
                                                sp_tvDownload.setText(dec.format(downloadTest.getInstantDownloadRate()));
                                                // Progress is the shown value times 100 in every
                                                // unit. For example, 40 Mbps gives 4000, and 40 Mbps
                                                // shown in kbps gives 4000000.
                                                tickProgressMeasure.setProgress((int) (downloadTest.getInstantDownloadRate() * 100));
                                                break;

                                            case "kbps":
                                                sp_tvDownload.setText(dec.format(downloadTest.getInstantDownloadRate() * 1000));
                                                tickProgressMeasure.setProgress((int) (downloadTest.getInstantDownloadRate() * 1000 * 100));
                                                break;
                                            case "MBps":
                                                sp_tvDownload.setText(dec.format(downloadTest.getInstantDownloadRate() * 0.125));
                                                tickProgressMeasure.setProgress((int) (downloadTest.getInstantDownloadRate() * 0.125 * 100));

                                                break;
                                            case "kBps":
                                                sp_tvDownload.setText(dec.format(downloadTest.getInstantDownloadRate() * 125));
                                                tickProgressMeasure.setProgress((int) (downloadTest.getInstantDownloadRate() * 125 * 100));

                                                break;
                                            default:
                                                break;
                                        }
                                        LogUtils.LOGE("DOWNLOAD", "" + downloadTest.getInstantDownloadRate());

                                        // The first download sample wipes the chart and recolours
                                        // the series. The first 101 samples use a 0–100 window,
                                        // after which the window grows to 0..downloadCount. Each y
                                        // value is the rate times 1000 in every unit.
                                        if (downloadCount == 0) {

                                            lcMeasure.clear();
                                            lineDataSet.clear();
                                            lineDataSet.setColor(Color.rgb(224, 249, 181));
                                            lineData = new LineData(lineDataSet);
                                            lcMeasure.setData(lineData);
                                            lcMeasure.invalidate();
                                        }
                                        if (downloadCount > 100) {
                                            LineData lineData1 = lcMeasure.getData();

                                            LineDataSet lineDataSet1 = (LineDataSet) lineData1.getDataSetByIndex(0);
                                            if (lineDataSet1 != null) {
                                                float x = downloadCount;
                                                float y = (float) (downloadTest.getInstantDownloadRate() * 1000);
                                                lineData1.addEntry(new Entry(x, y), 0);

                                                // Notify the chart that data has been added
                                                lcMeasure.notifyDataSetChanged();

                                                // Set visible range to include the newly added data
                                                lcMeasure.setVisibleXRange(0, downloadCount);
                                                lcMeasure.invalidate();
                                            }
                                        } else {
                                            lcMeasure.setVisibleXRange(0f, 100f);

                                            LineData lineData1 = lcMeasure.getData();

                                            LineDataSet lineDataSet1 = (LineDataSet) lineData1.getDataSetByIndex(0);
                                            if (lineDataSet1 != null) {
                                                float x = downloadCount;
                                                float y = (float) (downloadTest.getInstantDownloadRate() * 1000);
                                                lineData1.addEntry(new Entry(x, y), 0);

                                                // Notify the chart that data has been added
                                                lcMeasure.notifyDataSetChanged();
                                                lcMeasure.invalidate();
                                            }
                                        }
                                        downloadCount++;

                                    });
                                    // Runs right after the post is queued, not after the UI update
                                    // itself has run.
                                    lastRatePosition = ratePosition;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Upload figures are handled only after download has finished, the pass in
                        // which upload is started. When upload is finished, the final rate is
                        // shown with the same unit conversion as download.
                        if (downloadFinished != 0) {
                            if (uploadFinished != 0) {
                                if (uploadTest.getFinalUploadRate() == 0) {
                                    LogUtils.LOGE("TAG", "");
                                } else {

                                    if (!testing) {
                                        return;
                                    }
                                    try {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            tickProgressMeasure.setmPUnit(sharedPref.getString("UNIT", "Mbps"));
                                            switch (sharedPref.getString("UNIT", "Mbps")) {
                                                case "Mbps":
                                                    sp_tvUpload.setText(dec.format(uploadTest.getFinalUploadRate()));
                                                    break;

                                                case "kbps":
                                                    sp_tvUpload.setText(dec.format(uploadTest.getFinalUploadRate() * 1000));
                                                    break;
                                                case "MBps":
                                                    sp_tvUpload.setText(dec.format(uploadTest.getFinalUploadRate() * 0.125));
                                                    break;
                                                case "kBps":
                                                    sp_tvUpload.setText(dec.format(uploadTest.getFinalUploadRate() * 125));
                                                    break;
                                                default:
                                                    LogUtils.LOGE("TAG", "ERROR");
                                                    break;
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Each pass reads one instant upload sample, maps it to a
                                // position, and then updates the figure and progress in the chosen
                                // unit as the download phase does.
                                double instantUploadRate = uploadTest.getInstantUploadRate();
                                uploadRateList.add(instantUploadRate);
                                ratePosition = sp_getPositionByRate(instantUploadRate);
                                if (!testing) {
                                    return;
                                }
                                try {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        tickProgressMeasure.setmPUnit(sharedPref.getString("UNIT", "Mbps"));
                                        switch (sharedPref.getString("UNIT", "Mbps")) {
                                            case "Mbps":
                                                sp_tvUpload.setText(dec.format(uploadTest.getInstantUploadRate()));
                                                tickProgressMeasure.setProgress((int) (uploadTest.getInstantUploadRate() * 100));
                                                break;

                                            case "kbps":
                                                sp_tvUpload.setText(dec.format(uploadTest.getInstantUploadRate() * 1000));
                                                tickProgressMeasure.setProgress((int) (uploadTest.getInstantUploadRate() * 1000 * 100));
                                                break;
                                            case "MBps":
                                                sp_tvUpload.setText(dec.format(uploadTest.getInstantUploadRate() * 0.125));
                                                tickProgressMeasure.setProgress((int) (uploadTest.getInstantUploadRate() * 0.125 * 100));
                                                break;
                                            case "kBps":
                                                sp_tvUpload.setText(dec.format(uploadTest.getInstantUploadRate() * 125));
                                                tickProgressMeasure.setProgress((int) (uploadTest.getInstantUploadRate() * 125 * 100));
                                                break;
                                            default:
                                                LogUtils.LOGE("TAG", "ERROR");
                                                break;
                                        }
                                        LogUtils.LOGI("TAG", "k = " + uploadCount);
                                        LogUtils.LOGE("UPLOAD", "" + uploadTest.getInstantUploadRate());
                                        // The first upload sample wipes the chart and recolours
                                        // the series. The 0–100 window and the times-1000 y values
                                        // match the download phase.
                                        if (uploadCount == 0) {

                                            lcMeasure.clear();
                                            lineDataSet.clear();
                                            lineDataSet.setColor(Color.rgb(145, 174, 210));
                                            lineData = new LineData(lineDataSet);
                                            lcMeasure.setData(lineData);
                                            lcMeasure.invalidate();
                                        }
                                        if (uploadCount > 100) {
                                            LineData lineData1 = lcMeasure.getData();

                                            LineDataSet lineDataSet1 = (LineDataSet) lineData1.getDataSetByIndex(0);
                                            if (lineDataSet1 != null) {
                                                float x = uploadCount;
                                                float y = (float) (uploadTest.getInstantUploadRate() * 1000);
                                                lineData1.addEntry(new Entry(x, y), 0);

                                                // Notify the chart that data has been added
                                                lcMeasure.notifyDataSetChanged();

                                                // Set visible range to include the newly added data
                                                lcMeasure.setVisibleXRange(0, uploadCount);
                                                lcMeasure.invalidate();
                                            }
                                        } else {
                                            lcMeasure.setVisibleXRange(0f, 100f);

                                            LineData lineData1 = lcMeasure.getData();

                                            LineDataSet lineDataSet1 = (LineDataSet) lineData1.getDataSetByIndex(0);
                                            if (lineDataSet1 != null) {
                                                float x = uploadCount;
                                                float y = (float) (uploadTest.getInstantUploadRate() * 1000);
                                                lineData1.addEntry(new Entry(x, y), 0);

                                                // Notify the chart that data has been added
                                                lcMeasure.notifyDataSetChanged();
                                                lcMeasure.invalidate();
                                            }
                                        }
                                        uploadCount++;

                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lastRatePosition = ratePosition;
                            }
                        }

                        // Runs only after ping and download have both finished and the upload
                        // reports finished. The break leaves the sampling loop, and the continue
                        // below returns to the outer loop, where testing is now false, so the
                        // thread ends.
                        if (pingFinished != 0 && downloadFinished != 0 && uploadTest.isFinished()) {

                            // A stop that arrives at this point skips saving and opening the
                            // result screen.
                            if (!testing) {
                                return;
                            }
                            try {
                                // Runs on the main thread, so runOnUiThread inside it sets "Test
                                // Completed" immediately. The result is then recorded from the
                                // figures as they are shown on screen.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    sp_tvBegin.setImageResource(R.drawable.start_img);
                                    sp_test_run.setText("Run Test");
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sp_tvBlink.setText("Test Completed");
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    LogUtils.LOGE("TAG", "test1");

                                    // "historydata" stores, under "DATA", a JSON object holding
                                    // one array of records. Each record holds date (milliseconds
                                    // as text), ping, download and upload as shown, and unit.
                                    SharedPreferences sharedPreferences = getSharedPreferences("historydata", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    String history = sharedPreferences.getString("DATA", "");
                                    // An existing history is extended by reading the array under
                                    // R.string.history, while a first record is written under the
                                    // literal "History". The two must hold the same text for later
                                    // runs to append.
                                    if (!history.equals("")) {
                                        LogUtils.LOGE("TAG", "1");
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("date", String.valueOf(System.currentTimeMillis()));
                                            jsonObject.put("ping", sp_tvPing.getText());
                                            jsonObject.put("download", sp_tvDownload.getText());
                                            jsonObject.put("upload", sp_tvUpload.getText());
                                            jsonObject.put("unit", sharedPref.getString("UNIT", "Mbps"));
                                            LogUtils.LOGE("TAG", history);
                                            // If the stored text does not parse or lacks the
                                            // array, the JSONException is printed and nothing is
                                            // saved for this run.
                                            JSONObject obj = new JSONObject(history);
                                            JSONArray jsonArray = obj.getJSONArray(getString(R.string.history));
                                            jsonArray.put(jsonObject);

                                            obj = new JSONObject();
                                            obj.put(getString(R.string.history), jsonArray);

                                            // The object is rebuilt with just the extended array,
                                            // and the whole string replaces the old value. apply()
                                            // writes it in the background.
                                            editor.remove("DATA");
                                            editor.putString("DATA", obj.toString());
                                            editor.apply();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        LogUtils.LOGE("TAG", "2");
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("date", String.valueOf(System.currentTimeMillis()));
                                            jsonObject.put("ping", sp_tvPing.getText());
                                            jsonObject.put("download", sp_tvDownload.getText());
                                            jsonObject.put("upload", sp_tvUpload.getText());
                                            jsonObject.put("unit", sharedPref.getString("UNIT", "Mbps"));

                                            JSONArray jsonArray = new JSONArray();
                                            jsonArray.put(jsonObject);

                                            jsonObject = new JSONObject();
                                            jsonObject.put("History", jsonArray);
                                            //Assign formatted values in preferences
                                            editor.putString("DATA", jsonObject.toString());
                                            editor.apply();
                                            testing = false;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    // The values are copied from the TextViews, so the static
                                    // fields carry the same rounding and unit as the screen.
                                    TestHelperClass.InterNetSpeed_Download = sp_tvDownload.getText().toString();
                                    TestHelperClass.InterNetSpeed_Uplod = sp_tvUpload.getText().toString();
                                    TestHelperClass.InterNetSpeed_Ping = sp_tvPing.getText().toString();
                                    TestHelperClass.InterNetSpeed_Unit = sharedPref.getString("UNIT", "Mbps");
                                    testing = false;
                                    // The result screen opens 500 ms after this runnable.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> NextScreen(), 500);


                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cleared on the worker too, so the outer loop returns even before the
                            // posted runnable has run.
                            testing = false;
                            break;
                        }

                        // These flags are read at the top of the next pass, which is why each
                        // phase starts one pass after the one before it finishes.
                        if (pingTest.isFinished()) {
                            pingFinished = 1;
                        }
                        if (downloadTest.isFinished()) {
                            downloadFinished = 1;
                        }
                        if (uploadTest.isFinished()) {
                            uploadFinished = 1;
                        }
                        // Polls every 300 ms while ping runs and every 100 ms after it, for more
                        // frequent download and upload samples.
                        if (pingFinished == 0) {
                            try {
                                sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                currentThread().interrupt();
                            }
                        } else {
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                currentThread().interrupt();
                            }
                        }
                    }
                    continue;
                }

                // Reached only when no server info was found for the chosen key. The buttons are
                // reset and the test ends, as the same host list would give the same result.
                new Handler(Looper.getMainLooper()).post(() -> {
                    sp_tvBegin.setImageResource(R.drawable.start_img);
                    sp_test_run.setText("Run Test");
                });
                // With testing cleared, the next outer pass returns after passing the Mutex.
                testing = false;


            }
        }
    }
}
