/*
 * Shows an exit screen with an ad banner and three buttons: yes ends the whole process, no returns
 * to MainActivity, and rate opens a rating dialog. onCreate stores the Application as the shared
 * static SoftAdApplication.admobApp before making any ad call. It then uses connectivity and the
 * Show_G_Ad flag to decide which banner container to hide and which to fill. onPause and onDestroy
 * hand the banners back to that shared object for pausing and teardown. Pressing back does the
 * same thing as the yes button.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.stepstone.apprating.listener.RatingDialogListener;

public class ExitActivity extends AppCompatActivity implements RatingDialogListener {
    /**
     * Ends the app in escalating steps: it moves the task to the background, finishes every
     * activity in the affinity, then kills the process and exits the VM, so nothing placed after
     * this call runs.
     */
    protected void closeApp() {
        moveTaskToBack(true);
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Finishing here keeps ExitActivity off the back stack, and the zero transition suppresses the
     * switch animation.
     */
    protected void openMainActivity() {
        startActivity(new Intent(ExitActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * On this screen, back means leave the app, not return to the previous screen.
     */
    private void Select_Back() {
        closeApp();
    }

    private void loadBanner() {
        SoftAdApplication.admobApp.displayRectBannerLoadedAd(this, findViewById(R.id.adbanner_view), findViewById(R.id.adbanner_fb_view), findViewById(R.id.fb_banner_container));
    }

    private void loadFBBanner() {
        SoftAdApplication.admobApp.displayFB_MED_BannerLoadedAd(this, findViewById(R.id.adbanner_fb_view), findViewById(R.id.fb_banner_container));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        try {

            // Passing this activity as lifecycle owner removes the callback automatically when the
            // activity is destroyed.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) /* enabled by default */ {
                @Override
                public void handleOnBackPressed() {
                    Select_Back();
                }
            });

            // admobApp is static, so it is reassigned here before the ad helpers below use it.
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
            if (InternetConnection.isOnline(ExitActivity.this)) {
                // Only one banner type is shown at a time: the other type's container is hidden
                // before the chosen one loads. When offline, both containers are hidden.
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

        // Each handler catches its own exceptions, so a failure in one does not crash the screen.
        findViewById(R.id.rel_exit_yes).setOnClickListener(view -> {
            try {
                closeApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        findViewById(R.id.rel_exit_no).setOnClickListener(view -> {
            try {
                openMainActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The dialog reports its result through the RatingDialogListener callbacks below.
        findViewById(R.id.rel_rate).setOnClickListener(view -> SoftAdApplication.admobApp.Rate_App_showDialog(ExitActivity.this));
    }

    @Override
    public void onPositiveButtonClicked(int rate, @NonNull String comment) {
        SoftAdApplication.admobApp.RateApp(ExitActivity.this);
    }

    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }

    @Override
    protected void onDestroy() {
        // Each teardown call has its own try, so a failure in the first still lets the second run
        // and super.onDestroy is reached.
        try {
            SoftAdApplication.admobApp.BannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SoftAdApplication.admobApp.FBBannerDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            SoftAdApplication.admobApp.BannerPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }
}
