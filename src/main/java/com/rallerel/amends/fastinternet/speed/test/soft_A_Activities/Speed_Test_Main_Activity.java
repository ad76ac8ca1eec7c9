/*
 * Acts as a menu that opens the speed test or the history screen, or closes on back, showing an
 * interstitial ad first when one is loaded. Each action stores its target in the shared static
 * SoftAdApplication.gonextSelection and then calls CallNextMethos, which either shows a ready ad
 * or calls BackScreen at once. BackScreen reads that stored value, possibly later from an ad
 * callback, and performs the move. onResume loads a native banner and an interstitial through the
 * Google or Facebook path chosen by Show_G_Ad, and onDestroy releases them.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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

public class Speed_Test_Main_Activity extends AppCompatActivity {

    /**
     * Reads the target from the shared field rather than a parameter because it may run from an ad
     * callback after the click. A value of 1 opens Speed_Test_Activity and 2 opens
     * Speed_History_Activity, both keeping this screen on the stack. A value of 0 finishes this
     * screen without animation, and any other value does nothing.
     */
    private void BackScreen() {
        switch (SoftAdApplication.gonextSelection) {
            case 1:
                startActivity(new Intent(Speed_Test_Main_Activity.this, Speed_Test_Activity.class));
                break;
            case 2:
                startActivity(new Intent(Speed_Test_Main_Activity.this, Speed_History_Activity.class));
                break;
            case 0:
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * With Show_G_Ad true, a loaded Google ad is tried first and then a loaded Facebook ad; with
     * it false, only the Facebook ad is checked. Otherwise, or with a null admobApp, BackScreen
     * runs at once with the target already stored.
     */
    private void CallNextMethos() {
        if (SoftAdApplication.Show_G_Ad) {
            if (SoftAdApplication.admobApp != null) {
                if (SoftAdApplication.admobApp.isAdLoaded()) {
                    // The callback is set before display so that both dismissal and a failure to
                    // show end in BackScreen with the stored target.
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
                    SoftAdApplication.admobApp.displayLoadedAd(Speed_Test_Main_Activity.this);
                } else if (SoftAdApplication.admobApp.isFBAdLoaded()) {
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

    /**
     * A value of 0 makes BackScreen finish this screen: at once when no ad is loaded, or after the
     * ad is dismissed when one is shown.
     */
    private void Select_Back() {
        SoftAdApplication.gonextSelection = 0;
        CallNextMethos();
    }

    /**
     * Only 1 and 2 lead anywhere. For example, history_info_sur passes 2, so
     * Speed_History_Activity starts right away when no ad is ready, or after the shown ad is
     * dismissed.
     */
    private void Speed_Next_Page(int Selection) {
        SoftAdApplication.gonextSelection = Selection;
        CallNextMethos();
    }

    private void loadInterstitial() {
        SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
        // Only dismissal acts, by calling BackScreen, which then reads the gonextSelection stored
        // by the action that showed the ad.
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
        SoftAdApplication.admobApp.createWallAd(Speed_Test_Main_Activity.this, interstitialListener);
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
        SoftAdApplication.admobApp.createFBWallAd(Speed_Test_Main_Activity.this, interstitialListener);
    }

    /**
     * Inflates a new native ad view with no parent and passes it, with the banner containers, to
     * the shared application. Exceptions are printed, and the screen continues without the banner.
     */
    private void loadNativeBanner() {
        try {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
            FrameLayout frameLayout = findViewById(R.id.adnative_banner_view);
            RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
            RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
            SoftAdApplication.admobApp.displayNativeBannerLoadedAd(Speed_Test_Main_Activity.this, frameLayout, relativeLayout, adView, relativeLayoutFB, nativeAdLayout, relativeLayoutFB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try here, so any exception is caught by the handler in onResume.
     */
    private void loadFBNative() {
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
        SoftAdApplication.admobApp.displayFBNativeLoadedAd(Speed_Test_Main_Activity.this, nativeAdLayout, relativeLayoutFB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test_main);
        // Routes the system back action through Select_Back, so closing this screen also goes
        // through the ad check.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Select_Back();
            }
        });

        findViewById(R.id.internet_speed_test_sur).setOnClickListener(view -> Speed_Next_Page(1));

        findViewById(R.id.history_info_sur).setOnClickListener(view -> Speed_Next_Page(2));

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
        super.onDestroy();
    }

    /**
     * Runs on every resume, including a return from the screens started by BackScreen, since cases
     * 1 and 2 keep this screen open. Online, the banner area of the unused network is hidden and
     * that screen's ads are loaded; offline, both areas are hidden, and any failure is printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
            if (InternetConnection.isOnline(Speed_Test_Main_Activity.this)) {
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
