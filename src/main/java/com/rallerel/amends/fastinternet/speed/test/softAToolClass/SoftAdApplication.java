/*
 * Keeps one Google and one Facebook ad object per ad kind for the whole process, and screens reach
 * it through the static admobApp. Before each new load the previous object of that kind is
 * destroyed. Banner, rectangle and native loaders try Google first; their failure callback falls
 * through to the Facebook loader when Show_F_Ad is set. Interstitials are loaded ahead of time and
 * shown later, once the screen checks isAdLoaded or isFBAdLoaded. The app-open ad is loaded by
 * loadAd, used up by showAdIfAvailable and then reloaded. Every public load method first checks
 * the purchase and returns early once ads are bought.
 */
package com.rallerel.amends.fastinternet.speed.test.softAToolClass;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallerel.amends.fastinternet.speed.test.BuildConfig;
import com.stepstone.apprating.AppRatingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application: the ad settings read at start, and the ad, rating and sharing calls every screen
 * makes. An ad container is shown only once its ad has loaded; one whose ad fails stays hidden.
 */
public class SoftAdApplication extends Application {
    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static SoftAdApplication admobApp;
    public static boolean Show_G_Ad = false;
    /**
     * Read only inside failure callbacks, so the value at the moment a Google load fails decides
     * the Facebook fallback, not the value when the load began.
     */
    public static boolean Show_F_Ad = false;
    public static boolean SS_Store = false;
    public static int gonextSelection = 0;
    public static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    public static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    public static final String purchased = "purchased";

    /**
     * Set only by a successful load and cleared by a failed one. isAdLoaded and displayLoadedAd
     * test it.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Exists as soon as createFBWallAd runs, before its ad has loaded, so a non-null value alone
     * does not mean it can be shown.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Shared by the standard and the rectangle Google banner, so loading one destroys whichever of
     * the two was shown last.
     */
    private AdView bannerAdView;
    private com.facebook.ads.AdView fbBannerAdView;
    private NativeAd nativeAd;
    private com.facebook.ads.NativeAd fbNativeAd;
    /**
     * Held from a successful load until it is shown; showAdIfAvailable clears it because the ad is
     * shown once.
     */
    private AppOpenAd appOpenAd;
    /**
     * Stops a second load request while one is still in flight; both load callbacks reset it.
     */
    private boolean isLoadingAppOpenAd;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that screens using admobApp find the instance.
        admobApp = this;
        FastSave.init(getApplicationContext());
    }

    /**
     * Each call builds a fresh request with no extras.
     */
    private static AdRequest request() {
        return new AdRequest.Builder().build();
    }

    /**
     * Accepts null. GONE also frees the space the container took in its parent.
     */
    public void HideAd(RelativeLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /** A bought "remove ads" hides the given containers and loads nothing. */
    private boolean adsRemoved(View... containers) {
        if (!MyPurchase.IsPurchase()) {
            return false;
        }
        // Null entries are skipped, so a caller may pass containers that a layout lacks.
        for (View container : containers) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        return true;
    }

    private void displayGoogleBanner(Activity activity, com.google.android.gms.ads.AdSize size, String adUnitId,
                                     RelativeLayout adLayout, Runnable onFailed) {
        // Releases the previous AdView so that repeated calls on the same or another screen do not
        // leave it loaded.
        BannerDestroy();
        bannerAdView = new AdView(activity);
        bannerAdView.setAdUnitId(adUnitId);
        bannerAdView.setAdSize(size);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is emptied first; otherwise a reused container would stack
                // banners, and a view can have only one parent.
                adLayout.removeAllViews();
                adLayout.addView(bannerAdView);
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                HideAd(adLayout);
                // The container is hidden before onFailed runs, so the fallback can then show its
                // own container.
                onFailed.run();
            }
        });
        bannerAdView.loadAd(request());
    }

    /**
     * fbLayout is the container whose visibility changes, and container is the view that receives
     * the ad; they may be different views.
     */
    private void displayFBAdView(Activity activity, AdSize size, String placementId, RelativeLayout fbLayout, LinearLayout container) {
        // Releases the previous Facebook banner, as BannerDestroy does for Google.
        FBBannerDestroy();
        fbBannerAdView = new com.facebook.ads.AdView(activity, placementId, size);
        fbBannerAdView.loadAd(fbBannerAdView.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                HideAd(fbLayout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(fbBannerAdView);
                fbLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /** A Google banner; when it fails and Facebook ads are on, a Facebook banner takes its place. */
    public void displayBannerLoadedAd(Activity activity, RelativeLayout adLayout, RelativeLayout fbLayout, LinearLayout fbContainer) {
        if (adsRemoved(adLayout, fbLayout)) {
            return;
        }
        // If the Google banner fails while Show_F_Ad is true, adLayout is hidden and a 50-dp
        // Facebook banner is loaded into fbLayout. If Show_F_Ad is false, only adLayout is hidden.
        displayGoogleBanner(activity, com.google.android.gms.ads.AdSize.BANNER, appIdGet.adbanner_id, adLayout, () -> {
            if (Show_F_Ad) {
                displayFBBannerLoadedAd(activity, fbLayout, fbContainer);
            }
        });
    }

    public void displayFBBannerLoadedAd(Activity activity, RelativeLayout fbLayout, LinearLayout fbContainer) {
        if (adsRemoved(fbLayout)) {
            return;
        }
        displayFBAdView(activity, AdSize.BANNER_HEIGHT_50, appIdGet.adfbbanner_id, fbLayout, fbContainer);
    }

    public void displayRectBannerLoadedAd(Activity activity, RelativeLayout adLayout, RelativeLayout fbLayout, LinearLayout fbContainer) {
        if (adsRemoved(adLayout, fbLayout)) {
            return;
        }
        // The Google medium rectangle (300x250) pairs with Facebook's 250-dp rectangle as its
        // fallback.
        displayGoogleBanner(activity, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, appIdGet.adbanner_rect_id, adLayout, () -> {
            if (Show_F_Ad) {
                displayFB_MED_BannerLoadedAd(activity, fbLayout, fbContainer);
            }
        });
    }

    public void displayFB_MED_BannerLoadedAd(Activity activity, RelativeLayout fbLayout, LinearLayout fbContainer) {
        if (adsRemoved(fbLayout)) {
            return;
        }
        displayFBAdView(activity, AdSize.RECTANGLE_HEIGHT_250, appIdGet.adfbrectangle_banner_id, fbLayout, fbContainer);
    }

    /** A Google native ad in its frame; when it fails and Facebook ads are on, a Facebook native ad. */
    public void displayNativeBannerLoadedAd(Activity activity, FrameLayout frame, RelativeLayout adLayout, NativeAdView adView,
                                            RelativeLayout fbLayout, NativeAdLayout fbContainer, RelativeLayout fbHide) {
        if (adsRemoved(adLayout, fbLayout, fbHide)) {
            return;
        }
        // Releases the previously loaded native ad before requesting another.
        NativeBannerDestroy();
        new AdLoader.Builder(activity, appIdGet.adnativebanner_id)
                .forNativeAd(ad -> {
                    // Kept so that NativeBannerDestroy can release it later.
                    nativeAd = ad;
                    frame.removeAllViews();
                    frame.addView(adView);
                    adLayout.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // The Google area is hidden first. fbHide stays as it is when the Facebook
                        // fallback runs, and is hidden when it does not.
                        HideAd(adLayout);
                        if (Show_F_Ad) {
                            displayFBNativeLoadedAd(activity, fbContainer, fbLayout);
                        } else {
                            HideAd(fbHide);
                        }
                    }
                }).build().loadAd(request());
    }

    public void displayFBNativeLoadedAd(Activity activity, NativeAdLayout fbContainer, RelativeLayout fbLayout) {
        if (adsRemoved(fbLayout)) {
            return;
        }
        // Releases the previous Facebook native ad before a new one is created.
        FBNativeDestroy();
        fbNativeAd = new com.facebook.ads.NativeAd(activity, appIdGet.adfbnative_id);
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                HideAd(fbLayout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only fbLayout's visibility changes here; nothing else is added to a view.
                fbLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /** Loads a Google interstitial; when none loads and Facebook ads are on, a Facebook one with the same listener. */
    public void createWallAd(Activity activity, InterstitialAdListener listener) {
        if (MyPurchase.IsPurchase()) {
            return;
        }
        // The load is asynchronous, so mInterstitialAd, and with it isAdLoaded, is still unset
        // right after this call returns.
        InterstitialAd.load(activity, appIdGet.adinterstial_id, request(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                mInterstitialAd = null;
                // The listener goes only to the Facebook fallback; a Google load neither calls it
                // nor stores it.
                if (Show_F_Ad) {
                    createFBWallAd(activity, listener);
                }
            }
        });
    }

    public void createFBWallAd(Activity activity, InterstitialAdListener listener) {
        if (MyPurchase.IsPurchase()) {
            return;
        }
        // The previous Facebook interstitial is destroyed before the field is replaced.
        FBInterstitialDestroy();
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(activity, appIdGet.adfbinterstial_id);
        // The caller's listener receives every Facebook interstitial event, including load, error
        // and dismissal.
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    public boolean isAdLoaded() {
        return mInterstitialAd != null;
    }

    public boolean isFBAdLoaded() {
        // Needs both checks, because the object exists before its ad has loaded.
        return fbInterstitialAd != null && fbInterstitialAd.isAdLoaded();
    }

    public void displayLoadedAd(Activity activity) {
        // Does nothing when no ad has loaded, so a caller that waits for the ad must check
        // isAdLoaded itself.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }
    }

    public void ShowFBLoadedAd() {
        if (isFBAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    /** Loads the app-open ad the splash may show. */
    public void loadAd(Context context) {
        // Returns early when a load is running, an ad is waiting or ads are bought. Example: a
        // second call made before the first callback arrives makes no request.
        if (isLoadingAppOpenAd || appOpenAd != null || MyPurchase.IsPurchase()) {
            return;
        }
        // Set before the request so that either callback can clear it.
        isLoadingAppOpenAd = true;
        AppOpenAd.load(context, appIdGet.adappopen_id, request(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAppOpenAd = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // The ad stays null, so the next loadAd call tries again.
                isLoadingAppOpenAd = false;
            }
        });
    }

    /** Shows the app-open ad when one is loaded; the listener runs once it is over, or at once without one. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // With no ad, the caller continues at once and a load is started for a later show.
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        // Clears the used ad before the listener runs, then starts loading the next one; both
        // content callbacks share this path.
        Runnable done = () -> {
            appOpenAd = null;
            listener.onShowAdComplete();
            loadAd(activity);
        };
        // The callback is attached before show so that a dismissal or a failure to show is caught.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                done.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                done.run();
            }
        });
        appOpenAd.show(activity);
    }

    /**
     * Pauses only the Google banner.
     */
    public void BannerPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    /**
     * Setting the field to null makes a later call, and the check in displayGoogleBanner, do
     * nothing. The same holds for the other destroy methods.
     */
    public void BannerDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    public void FBBannerDestroy() {
        if (fbBannerAdView != null) {
            fbBannerAdView.destroy();
            fbBannerAdView = null;
        }
    }

    public void NativeBannerDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public void FBNativeDestroy() {
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
            fbNativeAd = null;
        }
    }

    public void FBInterstitialDestroy() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }
    }

    /** The rating dialog; its buttons answer the activity, which must be a RatingDialogListener. */
    public void Rate_App_showDialog(Activity activity) {
        // Five stars with all five preselected. create needs the activity to receive the button
        // results.
        new AppRatingDialog.Builder()
                .setPositiveButtonText("Submit")
                .setNegativeButtonText("Cancel")
                .setNeutralButtonText("Later")
                .setNumberOfStars(5)
                .setDefaultRating(5)
                .setTitle("Rate this application")
                .setDescription("Please select some stars and give your feedback")
                .create(activity)
                .show();
    }

    private static String storeLink() {
        // A web link, so the shared text opens in any browser.
        return "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
    }

    /**
     * A missing handler gives a short toast instead of an uncaught ActivityNotFoundException.
     */
    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application can open this", Toast.LENGTH_SHORT).show();
        }
    }

    public void RateApp(Activity activity) {
        // The market scheme needs a store app; without one, open shows the toast.
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
    }

    public void ShareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The subject is the app label, read through its string resource id.
        share.putExtra(Intent.EXTRA_SUBJECT, getString(activity.getApplicationInfo().labelRes));
        share.putExtra(Intent.EXTRA_TEXT, "Check your internet speed with this app: " + storeLink());
        // Wrapped in a chooser so the user picks the target app each time.
        open(activity, Intent.createChooser(share, "Share via"));
    }

    public void PrivacyApp(Activity activity) {
        // An empty link gets a toast instead of an intent with an empty URI.
        if (appIdGet.PrivacyPolicy_id.isEmpty()) {
            Toast.makeText(activity, "The privacy policy is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(appIdGet.PrivacyPolicy_id)));
    }
}
