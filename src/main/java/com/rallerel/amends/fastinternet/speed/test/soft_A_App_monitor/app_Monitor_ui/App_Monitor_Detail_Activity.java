/*
 * Shows usage details for one installed package named in the launching intent: its name and icon,
 * a timeline of its usage events with session lengths, and its Wi-Fi and mobile byte totals over
 * the chosen day range. onCreate reads the package name and day index, wires up the open and
 * settings dialogs, then starts two background loads. Their completion callbacks fill the time
 * summary, the RecyclerView adapter and the data text, and hide the progress bar. A Palette pass
 * over the app icon tints the action bar, status bar and progress bar. onResume picks which ad
 * container to fill or hide from connectivity and a static flag, and onDestroy releases both
 * native ads.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.AppItem;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.BackgroundTask;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.BucketFactory;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.DataManager;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data.NetworkStatsThrottle;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbIgnoreExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.AppUtil;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.BitmapUtil;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.SortEnum;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class App_Monitor_Detail_Activity extends AppCompatActivity {
    /**
     * Intent extra keys. Callers put the package name as a String and the day-range index as an
     * int, which SortEnum.getSortEnum later turns into the query window.
     */
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_DAY = "day";

    private String mPackageName;
    /**
     * Day-range index from EXTRA_DAY, or 0 when the extra is absent. Both the timeline query and
     * the data-usage time range use it.
     */
    private int mDay;
    private ProgressBar mProgress;
    private TextView mTime, mData;
    private MyAdapter mAdapter;
    /**
     * Set to this activity in onCreate before the background loads start, because LoadTimelineInBG
     * wraps it in a WeakReference.
     */
    Context context;
    /**
     * Inflates a fresh unified ad view and hands it, with the surrounding containers, to the
     * shared application object. Any exception, such as admobApp not yet being set, is printed and
     * the screen carries on without the ad. onResume calls this after hiding the other container.
     */
    private void loadNativeBanner() {
        try {
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.native_ad_unified, null);
            FrameLayout frameLayout = findViewById(R.id.adnative_banner_view);
            RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
            RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);

            NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);

            SoftAdApplication.
                    admobApp.
                    displayNativeBannerLoadedAd(this, frameLayout, relativeLayout, adView, relativeLayoutFB, nativeAdLayout, relativeLayoutFB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The other ad path, used by onResume when Show_G_Ad is false. It has no try/catch of its own,
     * so failures are caught by onResume's outer catch.
     */
    private void loadFBNative() {
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
        SoftAdApplication.
                admobApp.
                displayFBNativeLoadedAd(this, nativeAdLayout, relativeLayoutFB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_monitor_detail);
        // Back presses go through Select_Back, so leaving this screen finishes it with no
        // transition animation.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                Select_Back();
            }
        });
        context=this;
        mProgress = findViewById(R.id.progressBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.detail);
        }

        Intent intent = getIntent();
        // Everything below depends on the package name. With no intent the screen stays empty, no
        // background load starts, and mTime, mData and mAdapter stay null.
        if (intent != null) {
            mPackageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            mDay = intent.getIntExtra(EXTRA_DAY, 0);
            TextView tv = findViewById(R.id.pkg_name);
            tv.setText(mPackageName);
            ImageView icon = findViewById(R.id.icon);
            Drawable iconDrawable = AppUtil.getPackageIcon(this, mPackageName);
            Glide.with(this).load(iconDrawable).transition(DrawableTransitionOptions.withCrossFade()).into(icon);

            // Both the detail row and the open row show a confirmation dialog before leaving the
            // screen.
            findViewById(R.id.detail_rel).setOnClickListener(v -> showInstalledAppDetails());

            TextView name = findViewById(R.id.name);
            name.setText(AppUtil.parsePackageName(getPackageManager(), mPackageName));

            mTime = findViewById(R.id.time);

            // Resolved once, here. It is null when the package has no launcher activity, a case
            // that ConfirmOpenDialog handles.
            final Intent allowIntent = getPackageManager().getLaunchIntentForPackage(mPackageName);
            findViewById(R.id.open_rel).setOnClickListener(v -> {
                ConfirmOpenDialog(allowIntent);
            });

            RecyclerView recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter must exist before LoadTimelineInBG runs, because that task's completion
            // callback calls mAdapter.setItems.
            recyclerView.setAdapter(mAdapter = new MyAdapter());
            LoadTimelineInBG(mPackageName);

            // Looked up before LoadDataUsageInBG starts, because that task's completion both reads
            // and writes mData.
            mData = findViewById(R.id.data);
            LoadDataUsageInBG(mPackageName);

            // Fallback tint, used when Palette finds no vibrant swatch in the icon.
            int defaultColor = getResources().getColor(R.color.colorPrimary);
            Bitmap bitmap = BitmapUtil.drawableToBitmap(AppUtil.getPackageIcon(this, mPackageName));
            // Palette generation is asynchronous, and the lambda runs later. The action bar and
            // status bar are tinted only when palette is non-null. The progress bar is tinted in
            // every case, with defaultColor when there is no palette.
            Palette.from(bitmap).generate((palette -> {
                int color = defaultColor;
                if (palette != null) {
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    if (swatch != null) {
                        color = swatch.getRgb();
                    }

                    // getSupportActionBar can return null here. The exception that follows is
                    // swallowed, and the status bar then stays untinted as well.
                    try {
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                        Window window = getWindow();

                        // setStatusBarColor only takes effect once translucent status is cleared
                        // and system bar backgrounds are enabled.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(color);
                    } catch (Exception e) {

                    }
                }


                mProgress.getIndeterminateDrawable().setColorFilter(
                        color, PorterDuff.Mode.SRC_IN);
            }));
        }
    }
    /**
     * Passing 0, 0 to overridePendingTransition suppresses the exit animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }
    private void Select_Back() {
        BackScreen();

    }
    /**
     * Queries the package's usage events for mDay, then builds the adapter rows and the total-time
     * text. reference.get() is passed straight to getTargetAppTimeline, even if the context has
     * already been collected.
     */
    private void LoadTimelineInBG(String pkgName) {
        WeakReference<Context> reference = new WeakReference<Context>(context);
        new BackgroundTask(App_Monitor_Detail_Activity.this) {
            List<AppItem> timeline;

            @Override
            public void doInBackground() {

                try {
                    // If the query throws, timeline stays null and onPostExecute shows nothing.
                    timeline = DataManager.getInstance().getTargetAppTimeline(reference.get(), pkgName, mDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    // UI work is skipped when the context has been collected or the query left
                    // timeline null.
                    if (reference.get() == null || timeline == null) {
                        return;
                    }
                    // The loop drops USER_INTERACTION and NONE events and sums mUsageTime over the
                    // rest. Before each MOVE_TO_BACKGROUND row it inserts a copy whose event type
                    // is -1. Example: RESUMED (usage 0), USER_INTERACTION, then MOVE_TO_BACKGROUND
                    // (usage 90000 ms) gives the rows RESUMED, copy, MOVE_TO_BACKGROUND and an
                    // amount of 90000.
                    List<AppItem> list = new ArrayList<>();
                    long amount = 0;
                    for (AppItem appItem : timeline) {
                        if (appItem.mEventType == UsageEvents.Event.USER_INTERACTION
                                || appItem.mEventType == UsageEvents.Event.NONE) {
                            continue;
                        }
                        amount += appItem.mUsageTime;
                        if (appItem.mEventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            // extra row that shows the usage time of this session
                            AppItem copy = appItem.copy();
                            // -1 matches none of the UsageEvents constants the adapter tests, so
                            // onBindViewHolder can pick out this row and show its mUsageTime
                            // instead of a timestamp.
                            copy.mEventType = -1;
                            list.add(copy);
                        }
                        list.add(appItem);
                    }

                    // The count comes from the last element of the unfiltered timeline, which may
                    // be one of the skipped event types. An empty timeline counts 0.
                    mTime.setText(String.format(getResources().getString(R.string.times_show),
                            AppUtil.formatMilliSeconds(amount),
                            timeline.isEmpty() ? 0 : timeline.get(timeline.size() - 1).mCount));
                    mAdapter.setItems(list);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
    /**
     * Home finishes the activity through supportFinishAfterTransition. Ignore passes the package
     * to DbIgnoreExecutor.insertItem, sets result code 1 for the launching activity and shows a
     * toast. An empty package name skips all three steps, but the item is still reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        @SuppressLint("NonConstantResourceId") final int id = item.getItemId();
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        } else if (id == R.id.ignore) {
            if (!TextUtils.isEmpty(mPackageName)) {
                DbIgnoreExecutor.getInstance().insertItem(mPackageName);
                setResult(1);
                Toast.makeText(this, R.string.ignore_success, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a confirmation dialog from the shared dialog_phone_detail layout with fixed English
     * text. Yes dismisses it and launches the intent resolved in onCreate. No only dismisses it.
     */
    private void ConfirmOpenDialog(Intent allowIntent) {


        final Dialog dialog = new Dialog(this,R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //this line will add the layout to the Dialog
        dialog.setContentView(R.layout.dialog_phone_detail);

        Button btn_Yes=dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_No=dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_Header=dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_Message=dialog.findViewById(R.id.dialog_conform_txt_message);


        txt_Header.setText("Open");
        txt_Message.setText("Are you sure you want to open this app?");
        btn_Yes.setText("Open");
        btn_No.setText("Cancel");
        btn_Yes.setOnClickListener(view -> {
            dialog.dismiss();

            // A package with no launcher activity has no intent to open.
            if (allowIntent != null) {
                startActivity(allowIntent);
            } else {
                Toast.makeText(this, "This app has no screen to open", Toast.LENGTH_SHORT).show();
            }
        });
        btn_No.setOnClickListener(view -> {
            dialog.dismiss();
        });



        dialog.show();
    }

    /**
     * Inflates the menu that holds the ignore action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    /**
     * Sums the bytes the package's uid sent and received across the Wi-Fi and mobile summary
     * buckets in the mDay time range. The result is stored as totals, Wi-Fi first and mobile
     * second.
     */
    private void LoadDataUsageInBG(String pkgName) {
        new BackgroundTask(App_Monitor_Detail_Activity.this) {
            Long[] totals;

            @Override
            public void doInBackground() {

                try {
                    long total = 0, totalMobile = 0;
                    // NetworkStatsManager arrived in API 23, so older devices get zeros for both
                    // totals.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        totals = new Long[]{total, totalMobile};
                        return;
                    }
                    NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
                    // querySummary returns per-uid buckets, and each bucket's uid is compared with
                    // this package's uid. time[0] and time[1] are passed as the start and end of
                    // the query window.
                    int uid = AppUtil.getAppUid(getPackageManager(), pkgName);
                    long[] time = AppUtil.getTimeRange(SortEnum.getSortEnum(mDay));
                    if (networkStatsManager == null) {
                        totals = new Long[]{total, totalMobile};
                        return;
                    }

                    try {
                        NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, "", time[0], time[1]);
                        if (networkStats != null) {
                            while (networkStats.hasNextBucket()) {
                                // Each bucket read is preceded by a throttle call and fills a
                                // fresh Bucket from BucketFactory. Tx and Rx bytes are added only
                                // for matching buckets.
                                NetworkStatsThrottle.throttle();
                                NetworkStats.Bucket bucket = BucketFactory.newBucket();
                                networkStats.getNextBucket(bucket);
                                if (bucket.getUid() == uid) {
                                    total += bucket.getTxBytes() + bucket.getRxBytes();
                                }
                            }
                            networkStats.close();
                        }

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // Mobile usage is queried only when READ_PHONE_STATE is granted. Without
                        // it, totalMobile stays 0 and only the Wi-Fi figure is real.
                        if (ContextCompat.checkSelfPermission(App_Monitor_Detail_Activity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            String subscriberId = null;
                            long startTime;
                            long endTime;
                            // From API 29, getSubscriberId is restricted for ordinary apps, so the
                            // subscriber id stays null, which sums every mobile network.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                startTime = time[0];
                                endTime = time[1];
                            } else {
                                subscriberId = telephonyManager.getSubscriberId();
                                startTime = time[0];
                                endTime = time[1];
                            }
                            networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, subscriberId, startTime, endTime);

                            if (networkStats != null) {
                                while (networkStats.hasNextBucket()) {
                                    NetworkStatsThrottle.throttle();
                                    NetworkStats.Bucket bucket = BucketFactory.newBucket();
                                    networkStats.getNextBucket(bucket);
                                    if (bucket.getUid() == uid) {
                                        totalMobile += bucket.getTxBytes() + bucket.getRxBytes();
                                    }
                                }
                                networkStats.close();
                            }

                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    totals = new Long[]{total, totalMobile};
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // The figures appear only when totals exists, mData's current text is not empty and
            // the API level is at least 23. Every other case hides mData. The progress bar is
            // hidden after either branch, unless a resource lookup throws first.
            @Override
            public void onPostExecute() {
                try {
                    if (totals != null) {
                        if (!mData.getText().toString().equals("")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Fills the wifi_data format string with both totals, each passed
                                // through humanReadableByteCount. The update is posted through
                                // runOnUiThread.
                                runOnUiThread(() -> mData.setText(String.format(Locale.getDefault(),
                                        getResources().getString(R.string.wifi_data),
                                        AppUtil.humanReadableByteCount(totals[0]),
                                        AppUtil.humanReadableByteCount(totals[1]))));
                            } else {
                                mData.setVisibility(View.GONE);
                            }

                        } else {
                            mData.setVisibility(View.GONE);
                        }
                    } else {
                        mData.setVisibility(View.GONE);
                    }

                    mProgress.setVisibility(View.GONE);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Asks for confirmation before leaving for the system's app settings screen. Continue
     * dismisses the dialog and calls openDetail; Cancel only dismisses it.
     */
    @SuppressLint({"InlinedApi", "SetTextI18n"})
    private void showInstalledAppDetails() {

        final Dialog dialog = new Dialog(this,R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //this line will add the layout to the Dialog
        dialog.setContentView(R.layout.dialog_phone_detail);

        Button btn_Yes=dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_No=dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_Header=dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_Message=dialog.findViewById(R.id.dialog_conform_txt_message);


        txt_Header.setText("Application Detail");
        txt_Message.setText("This function redirect you to system Application detail screen.\n\n" +
                "Are you sure you want to open Appliction detail screen?");
        btn_Yes.setText("Continue");
        btn_No.setText("Cancel");
        btn_Yes.setOnClickListener(view -> {
            dialog.dismiss();

            openDetail();
        });
        btn_No.setOnClickListener(view -> {
            dialog.dismiss();
        });



        dialog.show();

    }
    /**
     * The package: URI selects which app's settings page opens. If starting the activity throws,
     * the exception is printed and nothing else happens.
     */
    private void openDetail() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mPackageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Scales by the display's horizontal dpi over DENSITY_DEFAULT (160) and rounds the result.
     * Example: with an xdpi of 320, dpToPx(16) returns 32.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Holds the rows built in LoadTimelineInBG. The list starts empty, so getItemCount returns 0
     * until setItems is called.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<AppItem> mData = new ArrayList<>();

        /**
         * Swaps in the caller's list reference rather than a copy, then rebinds every row.
         */
        void setItems(List<AppItem> list) {
            mData = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull  ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.item_detail, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            AppItem item = mData.get(position);
            // A new formatter is created on each bind. The pattern adds leading and trailing
            // spaces and puts day before month.
            String time = new SimpleDateFormat(" HH:mm:ss  dd.MM.yyyy", Locale.getDefault()).format(new Date(item.mEventTime));
            // Padding groups rows visually: resume rows get top space, background rows get bottom
            // space, and -1 duration rows get a little space on both sides. Other event types
            // leave the padding unchanged. A -1 row replaces the timestamp with its formatted
            // mUsageTime.
            if (item.mEventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                holder.layoutView.setPadding(dpToPx(16), 0, dpToPx(16),dpToPx(4));
            } else if (item.mEventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                holder.layoutView.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), 0);
            } else if (item.mEventType == -1 ) {
                holder.layoutView.setPadding(dpToPx(16), dpToPx(4), dpToPx(16),dpToPx(4));
                time = AppUtil.formatMilliSeconds(item.mUsageTime);
            }

            // The prefix carries HTML font markup, so Html.fromHtml renders a coloured bracket
            // glyph in front of the time.
            holder.eventView.setText(Html.fromHtml(getPrefix(item.mEventType) + " " + time));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Resume opens a bracket and background closes it, both in one colour. Every other type,
         * including -1, gets the middle glyph in a second colour.
         */
        private String getPrefix(int type) {
            switch (type) {
                case UsageEvents.Event.ACTIVITY_RESUMED:
                    return "<font color='#a6c64c'>┏ </font>";
                case UsageEvents.Event.MOVE_TO_BACKGROUND:
                    return "<font color='#a6c64c'>┗ </font>";
            }
            return "<font color='#c80003'>┣  </font>";
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            final TextView eventView;
            final LinearLayout layoutView;

            MyViewHolder(View itemView) {
                super(itemView);
                eventView = itemView.findViewById(R.id.event);
                layoutView = itemView.findViewById(R.id.layout);
            }
        }
    }
    /**
     * Reassigns the static admobApp from getApplication on every resume. When online, Show_G_Ad
     * decides which container is hidden and which ad is loaded. When offline, both ad containers
     * are hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
            if (InternetConnection.isOnline(this)) {
                if (SoftAdApplication.Show_G_Ad) {
                    try {
                        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
                        SoftAdApplication.admobApp.HideAd(relativeLayoutFB);
                        loadNativeBanner();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
                    SoftAdApplication.admobApp.HideAd(relativeLayout);
                    loadFBNative();
                }

            } else {
                try {
                    RelativeLayout adLayout = findViewById(R.id.adbanner_fb_view);
                    SoftAdApplication.admobApp.HideAd(adLayout);


                    adLayout = findViewById(R.id.adbanner_view);
                    SoftAdApplication.admobApp.HideAd(adLayout);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    /**
     * Each destroy call has its own try/catch, so a failure in the first still lets the second
     * run, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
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
