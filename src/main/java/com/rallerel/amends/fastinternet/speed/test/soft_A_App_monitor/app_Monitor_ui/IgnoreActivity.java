/*
 * Lists the packages on the ignore list with their icons and labels, and lets the user take any of
 * them off. loadItems reads the whole list from DbIgnoreExecutor, hands it to MyAdapter and sets
 * the empty text. A Remove tap deletes that package and calls loadItems again, so the list is
 * re-read rather than edited in place. No result is set, so the usage list learns of a removal
 * only by comparing the ignore list with its own snapshot. onResume fills one of two ad
 * containers, and onDestroy releases both.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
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
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_db.DbIgnoreExecutor;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ignored apps, the latest added first; Remove takes an app off the list, so the usage list
 * shows it again.
 */
public class IgnoreActivity extends AppCompatActivity {
    /**
     * Created once in onCreate; loadItems replaces its list on every reload.
     */
    private MyAdapter mAdapter;
    /**
     * Visible only while the ignore list is empty, for example after the last package is removed.
     */
    private TextView mEmpty;

    /**
     * Closes without an exit animation; the back callback and the up button both use it.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void Select_Back() {
        BackScreen();
    }

    private void loadFBNative() {
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
        SoftAdApplication.admobApp.displayFBNativeLoadedAd(this, nativeAdLayout, relativeLayoutFB);
    }

    /**
     * Inflation or cast failures are caught and logged, which leaves the screen without an ad
     * instead of closing it.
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
        setContentView(R.layout.activity_ignore);
        // Sends back presses through Select_Back instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        });

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(R.string.monitor_ignore_list);
        }

        mEmpty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.ignore_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new MyAdapter());
        // The list is read here and read again only after a Remove tap, since onResume does not
        // reload it.
        loadItems();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Select_Back();
        return true;
    }

    private void loadItems() {
        // getAllItems returns a new list on each call, with the newest addition first; the adapter
        // keeps this object.
        List<String> items = DbIgnoreExecutor.getInstance().getAllItems();
        mAdapter.setItems(items);
        mEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<String> mData = new ArrayList<>();

        /**
         * Swaps in the new list and redraws every row.
         */
        void setItems(List<String> list) {
            mData = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.item_ignore, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            String packageName = mData.get(position);
            // An uninstalled package still gets a row: getPackageIcon gives the default icon, and
            // parsePackageName falls back to the package name itself.
            holder.icon.setImageDrawable(AppUtil.getPackageIcon(IgnoreActivity.this, packageName));
            holder.name.setText(AppUtil.parsePackageName(getPackageManager(), packageName));
            // The listener is set again on every bind because holders are reused; it captures this
            // row's package name, not its position.
            holder.remove.setOnClickListener(v -> {
                // deleteItem matches on package_name, which is unique in the table, so at most one
                // row goes; loadItems then re-reads the list and updates the empty text.
                DbIgnoreExecutor.getInstance().deleteItem(packageName);
                loadItems();
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final View remove;

            MyViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.app_icon);
                name = itemView.findViewById(R.id.app_name);
                remove = itemView.findViewById(R.id.remove);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application is stored in SoftAdApplication.admobApp before any ad call. When online,
        // Show_G_Ad picks which container is filled and the other goes to HideAd; when offline,
        // both go to HideAd. Any failure is caught and logged.
        try {
            SoftAdApplication admobApp = (SoftAdApplication) this.getApplication();
            SoftAdApplication.admobApp = admobApp;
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
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Each release has its own try, so a failure in one does not skip the other or
        // super.onDestroy.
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
