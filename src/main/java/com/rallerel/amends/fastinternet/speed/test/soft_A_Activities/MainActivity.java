/*
 * Acts as the home menu: each tile opens one feature screen, and pressing back goes to
 * ExitActivity instead of closing directly. On Android 13 and above, it asks for the notification
 * permission at creation if it is not already held. The network info tile runs a runtime
 * permission check first. The usage monitor tile initializes its preference, database and data
 * holders just before launching. The native ad is chosen and loaded in onResume rather than
 * onCreate, so it is set up again each time the screen returns to the foreground, and it is
 * released in onDestroy.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.DataManager;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbHistoryExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbIgnoreExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui.AppMonitor_Activity;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.PreferenceManager;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * The four init calls run before startActivity, so they are complete before
     * AppMonitor_Activity is created. The database executors receive the application context
     * rather than this activity. Any exception shows a toast, and the monitor screen is not
     * opened.
     */
    private void AppMonitorScreen() {
        try {
            PreferenceManager.init(MainActivity.this);
            DbIgnoreExecutor.init(MainActivity.this.getApplicationContext());
            DbHistoryExecutor.init(MainActivity.this.getApplicationContext());
            DataManager.init();

            startActivity(new Intent(MainActivity.this, AppMonitor_Activity.class));
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, " Device not supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finishing here means the exit screen replaces this one; ExitActivity's no button starts a
     * fresh MainActivity.
     */
    private void Select_Back() {
        startActivity(new Intent(MainActivity.this, ExitActivity.class));
        finish();
    }

    private void loadFBNative() {
        SoftAdApplication.admobApp.displayFBNativeLoadedAd(this, findViewById(R.id.native_banner_ad_container), findViewById(R.id.adbanner_fb_view));
    }

    /**
     * The native layout is inflated with no parent, which gives a standalone NativeAdView for the
     * display helper to fill. adbanner_fb_view is passed twice, as the fifth and the last
     * argument.
     */
    private void loadNativeBanner() {
        try {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
            SoftAdApplication.admobApp.displayNativeBannerLoadedAd(this, findViewById(R.id.adnative_banner_view), findViewById(R.id.adbanner_view), adView, findViewById(R.id.adbanner_fb_view), findViewById(R.id.native_banner_ad_container), findViewById(R.id.adbanner_fb_view));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the entry animation is suppressed.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) /* enabled by default */ {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        });

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that, no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Already granted: nothing to ask, and the tiles below are still wired.
            } else {
                // The launcher is registered during onCreate, because the Activity Result API
                // requires registration before the activity reaches the started state.
                @SuppressLint("InlinedApi") ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {

                    } else {

                    }
                });
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        findViewById(R.id.rel_internet_test).setOnClickListener(view -> {
            try {
                startActivity(new Intent(MainActivity.this, Speed_Test_Main_Activity.class));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, " Device not supported", Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.rel_setting).setOnClickListener(view -> {
            try {
                startActivity(new Intent(MainActivity.this, AppInformation.class));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, " Device not supported", Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.network_info_sur).setOnClickListener(view -> {
            try {
                // The library shows the rationale text and requests all six permissions. The
                // network info screen opens only from onPermissionGranted, and the denial callback
                // starts nothing.
                TedPermission.with(MainActivity.this).setRationaleMessage("It is compulsory to enable manage phone call & enable access location permission for get network detail.\n\nSo please allow it for further use of app.").setPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE).setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startActivity(new Intent(MainActivity.this, Show_Network_Info_Activity.class));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                }).check();
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, " Device not supported", Toast.LENGTH_LONG).show();
            }
        });
        // There is no try here because AppMonitorScreen catches its own exceptions.
        findViewById(R.id.usage_monitor_sur).setOnClickListener(view -> AppMonitorScreen());
    }



    @Override
    protected void onDestroy() {
        // The two native ads are released separately, so a failure in one does not skip the other,
        // and super.onDestroy is still reached.
        try {
            SoftAdApplication.admobApp.NativeBannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SoftAdApplication.admobApp.FBNativeDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume and re-reads connectivity and Show_G_Ad, so the visible ad
            // container matches the current state. When offline, both containers are hidden.
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
            if (InternetConnection.isOnline(MainActivity.this)) {
                if (SoftAdApplication.Show_G_Ad) {
                    try {
                        SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                        loadNativeBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
                    loadFBNative();
                }
            } else {
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
