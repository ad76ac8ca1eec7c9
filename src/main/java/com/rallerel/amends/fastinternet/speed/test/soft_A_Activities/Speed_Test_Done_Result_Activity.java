/*
 * Shows the results of the last speed test and sends the user back to the speed-test screen,
 * showing an interstitial ad first when one is ready. onCreate copies the static results held in
 * TestHelperClass into four text views, and it routes both the system back action and the refresh
 * button into Select_Back. Each onResume re-reads the shared SoftAdApplication, picks the Google
 * or the Facebook ad path from Show_G_Ad, and loads a native banner plus an interstitial.
 * Select_Back either shows a loaded interstitial, whose dismissal callback later calls BackScreen,
 * or calls BackScreen at once. onDestroy releases the ads held by the shared application.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.TestHelperClass;

import java.text.MessageFormat;

public class Speed_Test_Done_Result_Activity extends AppCompatActivity {

    /**
     * Set by every onCreate and cleared by that screen's onDestroy, so a closed screen is not kept.
     * The lint warning about a static Activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity refresh_done_activity;

    /**
     * Starts a fresh Speed_Test_Activity and finishes this one; the two zero arguments remove the
     * enter and exit animations.
     */
    private void BackScreen() {
        startActivity(new Intent(Speed_Test_Done_Result_Activity.this, Speed_Test_Activity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Decides whether the user leaves now or after an interstitial. With Show_G_Ad true, a loaded
     * Google ad is tried first and then a loaded Facebook ad; with it false, only the Facebook ad
     * is checked. When nothing is loaded, or admobApp is null, BackScreen runs at once; when an ad
     * is shown, navigation waits for its callback.
     */
    private void Select_Back() {
        if (SoftAdApplication.Show_G_Ad) {
            if (SoftAdApplication.admobApp != null) {
                if (SoftAdApplication.admobApp.isAdLoaded()) {
                    // The callback is set before displayLoadedAd so that both dismissal and a
                    // failure to show end in BackScreen.
                    SoftAdApplication.admobApp.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            BackScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            BackScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Drops the shared reference once the ad is on screen, so the same ad
                            // object is not offered again from this field.
                            SoftAdApplication.admobApp.mInterstitialAd = null;
                        }
                    });
                    SoftAdApplication.admobApp.displayLoadedAd(Speed_Test_Done_Result_Activity.this);
                } else if (SoftAdApplication.admobApp.isFBAdLoaded()) {
                    // No BackScreen call follows here; within this class, this path reaches
                    // BackScreen only through the onInterstitialDismissed listener built in
                    // loadInterstitial or loadFBInterstitial.
                    SoftAdApplication.admobApp.ShowFBLoadedAd();
                } else BackScreen();
            } else BackScreen();
        } else {
            if (SoftAdApplication.admobApp != null) {
                if (SoftAdApplication.admobApp.isFBAdLoaded()) {
                    SoftAdApplication.admobApp.ShowFBLoadedAd();
                } else BackScreen();
            } else BackScreen();
        }
    }

    private void loadInterstitial() {
        // Re-fetches the application object into the shared static field before use, because the
        // other screen also writes to that field.
        SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
        // Only the dismissal callback acts, by returning the user to the speed-test screen;
        // errors, loads, clicks and impressions are ignored here.
        InterstitialAdListener interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                BackScreen();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        SoftAdApplication.admobApp.createWallAd(Speed_Test_Done_Result_Activity.this, interstitialListener);
    }

    /**
     * Builds the same listener as loadInterstitial but hands it to createFBWallAd, for the
     * Facebook-only path chosen in onResume.
     */
    private void loadFBInterstitial() {
        SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
        InterstitialAdListener interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                BackScreen();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        SoftAdApplication.admobApp.createFBWallAd(Speed_Test_Done_Result_Activity.this, interstitialListener);
    }

    /**
     * Inflates a new native ad view with no parent and passes it, with this screen's banner
     * containers, to the shared application to fill. Any exception, such as one from a missing
     * view or a null admobApp, is printed, and the screen carries on without the banner.
     */
    private void loadNativeBanner() {
        try {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
            FrameLayout frameLayout = findViewById(R.id.adnative_banner_view);
            RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
            RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
            SoftAdApplication.admobApp.displayNativeBannerLoadedAd(Speed_Test_Done_Result_Activity.this, frameLayout, relativeLayout, adView, relativeLayoutFB, nativeAdLayout, relativeLayoutFB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the Facebook native container and its wrapper layout to the shared application. There
     * is no try here, so any exception is caught by the handler in onResume.
     */
    private void loadFBNative() {
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
        SoftAdApplication.admobApp.displayFBNativeLoadedAd(Speed_Test_Done_Result_Activity.this, nativeAdLayout, relativeLayoutFB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test_result);
        // With this activity as owner, back actions go through Select_Back, including the
        // onBackPressed call made by the refresh button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        });

        refresh_done_activity = this;

        TextView txt_downspeed, txt_upspeed, txt_nwping, txt_host;
        txt_host = findViewById(R.id.txt_host);
        txt_downspeed = findViewById(R.id.internetdownload_txt);
        txt_upspeed = findViewById(R.id.current_upload_speed);
        txt_nwping = findViewById(R.id.current_network_ping);

        // The values come from static fields of TestHelperClass, so the screen shows whatever the
        // last test stored there. The upload value is joined to its unit by a space, so "12.5" and
        // "Mbps" give "12.5 Mbps", and a ping of "30" shows as "30 ms".
        txt_host.setText(TestHelperClass.InterNetSpeed_Host);
        txt_downspeed.setText(TestHelperClass.InterNetSpeed_Download);
        txt_upspeed.setText(MessageFormat.format("{0} {1}", TestHelperClass.InterNetSpeed_Uplod, TestHelperClass.InterNetSpeed_Unit));
        txt_nwping.setText(String.format("%s ms", TestHelperClass.InterNetSpeed_Ping));

        // Calls onBackPressed rather than Select_Back, so the refresh button takes the same
        // dispatcher path and ad handling as the system back action.
        findViewById(R.id.refresh_rel_speed_test).setOnClickListener(v -> onBackPressed());

    }

    /**
     * Each release runs in its own try block, so a failure in the Google native cleanup still lets
     * the Facebook cleanup run.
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
            SoftAdApplication.admobApp.FBInterstitialDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older screen does not erase a reference set by a newer one.
        if (refresh_done_activity == this) {
            refresh_done_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Ads are reloaded on every resume, not only on creation. Online with Show_G_Ad true, the
     * Facebook banner area is hidden and Google ads are loaded; online with it false, the Google
     * banner area is hidden and Facebook ads are loaded. Offline, both areas are hidden. The outer
     * catch prints any failure and leaves the screen as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();

            if (InternetConnection.isOnline(Speed_Test_Done_Result_Activity.this)) {
                if (SoftAdApplication.Show_G_Ad) {

                    try {
                        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
                        SoftAdApplication.admobApp.HideAd(relativeLayoutFB);
                        loadNativeBanner();
                        loadInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
                    SoftAdApplication.admobApp.HideAd(relativeLayout);
                    loadFBNative();
                    loadFBInterstitial();
                }
            } else {
                RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
                SoftAdApplication.admobApp.HideAd(relativeLayoutFB);
                RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
                SoftAdApplication.admobApp.HideAd(relativeLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
