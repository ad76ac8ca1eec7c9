/*
 * Shows each app's usage time for the period picked in the spinner, but only once usage access is
 * granted, and reloads that list when something that affects it changes. onResume checks access
 * every time, swaps the access tile and the content, and starts the first load. After that,
 * loadApps runs when the spinner moves to another period or when the detail screen returns result
 * 1. It also runs when the settings screen returns RESULT_FIRST_USER or the ignore list no longer
 * matches the snapshot from the last load. loadApps asks DataManager for the period in mDay, fills
 * MyAdapter, and drops results whose period has since changed; onResume also fills one of two ad
 * containers, and onDestroy releases both.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.AppItem;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.BackgroundTask;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.DataManager;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbIgnoreExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps used in the chosen period with their usage time, the most used first. Without usage
 * access it shows only a tile that opens the system's usage access settings.
 */
public class AppMonitor_Activity extends AppCompatActivity {
    /**
     * onResume always gives the tile and mContent opposite visibilities, so only one of them shows
     * at a time.
     */
    private View mUsageAccess;
    private View mContent;
    /**
     * Shown only when the last applied load returned no apps, and hidden otherwise.
     */
    private TextView mEmpty;
    private MyAdapter mAdapter;
    /** The chosen period: a SortEnum value, which is also the spinner position. */
    private int mDay;
    /**
     * Set at the start of every loadApps; once it is true, onResume no longer loads, so coming
     * back from another screen keeps the list unless the spinner or a launcher asks for a reload.
     */
    private boolean mLoaded;
    /**
     * Ignored package names read at the last load, in getAllItems order (newest first);
     * mSettingsLauncher compares it with List.equals, so any added or removed package makes the
     * two lists differ.
     */
    private List<String> mIgnoredAtLoad = new ArrayList<>();

    // Result 1: the detail screen put its app on the ignore list.
    private final ActivityResultLauncher<Intent> mDetailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any other code, such as RESULT_CANCELED after pressing back, leaves the list as
                // it was.
                if (result.getResultCode() == 1) {
                    loadApps();
                }
            });

    // RESULT_FIRST_USER: a hide switch changed. The ignore list, opened from the settings,
    // reports nothing back, so a change there is found by comparing the list with the last load.
    private final ActivityResultLauncher<Intent> mSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // getAllItems reads the database again on each call, so the comparison sees its
                // current state; for example, a snapshot [c, a] against [a] after c was removed is
                // unequal, so the list reloads.
                if (result.getResultCode() == Activity.RESULT_FIRST_USER
                        || !mIgnoredAtLoad.equals(DbIgnoreExecutor.getInstance().getAllItems())) {
                    loadApps();
                }
            });

    /**
     * finish followed by overridePendingTransition(0, 0) closes the screen without an exit
     * animation; the back callback and the up button both come through here.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void Select_Back() {
        BackScreen();
    }

    /**
     * Hands the native_banner_ad_container and adbanner_fb_view views to the shared
     * SoftAdApplication.admobApp object.
     */
    private void loadFBNative() {
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
        SoftAdApplication.admobApp.displayFBNativeLoadedAd(this, nativeAdLayout, relativeLayoutFB);
    }

    /**
     * The ad view is inflated without a parent; a failed inflation or cast is caught and logged,
     * so the screen stays usable without an ad.
     */
    private void loadNativeBanner() {
        try {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
            RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
            FrameLayout frameLayout = findViewById(R.id.adnative_banner_view);
            RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
            SoftAdApplication.admobApp.displayNativeBannerLoadedAd(this, frameLayout, relativeLayout, adView, relativeLayoutFB, nativeAdLayout, relativeLayoutFB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_monitor);
        // This callback takes over back presses, so back leaves through Select_Back and its
        // no-animation finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        });

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(R.string.monitor_title);
        }

        mUsageAccess = findViewById(R.id.usage_access);
        // ActivityNotFoundException is caught for a device with no usage access settings screen;
        // the tap then only logs.
        mUsageAccess.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        mContent = findViewById(R.id.monitor_content);
        mEmpty = findViewById(R.id.empty);
        // Opened for a result so that mSettingsLauncher can decide whether to reload when the
        // settings screen closes.
        findViewById(R.id.monitor_settings).setOnClickListener(v ->
                mSettingsLauncher.launch(new Intent(this, AppMonitor_SettingsActivity.class)));

        Spinner spinner = findViewById(R.id.sort_spinner);
        // Positions in monitor_sort_periods match SortEnum values, so a position can be stored in
        // mDay directly.
        ArrayAdapter<CharSequence> periods = ArrayAdapter.createFromResource(this,
                R.array.monitor_sort_periods, R.layout.item_sort);
        periods.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(periods);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first position once laid out: only a change reloads.
                if (position != mDay) {
                    // mDay must change before loadApps, which copies it and checks it again when
                    // done; for example, picking position 3 (THIS_MONTH) while mDay is 0 stores 3
                    // and reloads for the month.
                    mDay = position;
                    loadApps();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        RecyclerView recyclerView = findViewById(R.id.app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and gets rows only from loadApps.
        recyclerView.setAdapter(mAdapter = new MyAdapter());
    }

    @Override
    public boolean onSupportNavigateUp() {
        Select_Back();
        return true;
    }

    /** MODE_DEFAULT leaves the answer to the PACKAGE_USAGE_STATS permission. */
    private boolean hasUsageAccess() {
        // checkOpNoThrow reports a problem as a mode instead of throwing; any mode other than
        // MODE_ALLOWED or MODE_DEFAULT, such as MODE_IGNORED, counts as no access.
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return checkSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    private void loadApps() {
        mLoaded = true;
        // The snapshot is taken before the query starts, so any later change to the ignore list
        // makes mSettingsLauncher reload.
        mIgnoredAtLoad = DbIgnoreExecutor.getInstance().getAllItems();
        // The period is copied so that the task queries for, and is later checked against, the
        // period it started with, even if mDay changes meanwhile.
        final int day = mDay;
        new BackgroundTask(this) {
            // Starts empty, so a query that throws leaves an empty list, and onPostExecute then
            // shows the empty text.
            List<AppItem> apps = new ArrayList<>();

            @Override
            public void doInBackground() {
                try {
                    apps = DataManager.getInstance().getApps(AppMonitor_Activity.this, day);
                } catch (SecurityException e) {
                    // Usage access was taken back meanwhile: the next resume shows the tile.
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // A later period choice has started its own load.
                if (day != mDay) {
                    return;
                }
                // The adapter keeps this list object; a later load replaces it rather than adding
                // to it.
                mAdapter.setItems(apps);
                mEmpty.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<AppItem> mData = new ArrayList<>();

        /**
         * Replaces the whole list and redraws every row, with no per-item change events.
         */
        void setItems(List<AppItem> list) {
            mData = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.item_app, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            AppItem item = mData.get(position);
            // getPackageIcon falls back to the default activity icon for a package that is no
            // longer installed.
            holder.icon.setImageDrawable(AppUtil.getPackageIcon(AppMonitor_Activity.this, item.mPackageName));
            holder.name.setText(item.mName);
            // Milliseconds are shown as text; for example, 3723000 becomes 1h 2m 3s.
            holder.usage.setText(AppUtil.formatMilliSeconds(item.mUsageTime));
            // mDay is read when the row is tapped, not when it is bound, so the detail screen gets
            // the period chosen at that moment; its result comes back to mDetailLauncher.
            holder.itemView.setOnClickListener(v -> mDetailLauncher.launch(
                    new Intent(AppMonitor_Activity.this, App_Monitor_Detail_Activity.class)
                            .putExtra(App_Monitor_Detail_Activity.EXTRA_PACKAGE_NAME, item.mPackageName)
                            .putExtra(App_Monitor_Detail_Activity.EXTRA_DAY, mDay)));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final TextView usage;

            MyViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.app_icon);
                name = itemView.findViewById(R.id.app_name);
                usage = itemView.findViewById(R.id.app_usage);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: the user may come back from the usage access settings.
        boolean granted = hasUsageAccess();
        mUsageAccess.setVisibility(granted ? View.GONE : View.VISIBLE);
        mContent.setVisibility(granted ? View.VISIBLE : View.GONE);
        // Only the first resume with access granted loads here; if access was missing, that first
        // load happens on the resume after the user grants it.
        if (granted && !mLoaded) {
            loadApps();
        }

        try {
            // The application object is stored in the static SoftAdApplication.admobApp before any
            // ad call, and loadFBNative and loadNativeBanner read it from there.
            SoftAdApplication admobApp = (SoftAdApplication) this.getApplication();
            SoftAdApplication.admobApp = admobApp;
            // When online, Show_G_Ad picks which container is filled and the other goes to HideAd;
            // when offline, both go to HideAd.
            if (InternetConnection.isOnline(this)) {
                if (SoftAdApplication.Show_G_Ad) {
                    try {
                        SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                        loadNativeBanner();
                    } catch (Exception sw) {
                        sw.printStackTrace();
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
            // Any failure in the ad code is caught and logged, so it cannot stop the resume.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Each release runs in its own try, so a failure in the first still lets the second run,
        // and super.onDestroy is always reached.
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
}
