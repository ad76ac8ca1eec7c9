/*
 * Runs the app's information screen, with rate, share, privacy policy, consent and ad-removal
 * entries, and buys the ad-free product through Play Billing. onCreate sets up the back handler,
 * connects the billing client and checks owned purchases. onResume picks Google or Facebook ads
 * from SoftAdApplication.Show_G_Ad and connectivity. Leaving goes through Select_Back, which shows
 * a loaded interstitial first and finishes when it is dismissed or when none is ready. Purchase
 * results arrive in onPurchasesUpdated, which records the ad-free state through MyPurchase and
 * hides the ad-free entry.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.FormError;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.GoogleMobileAdsConsentManager;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.MyPurchase;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.appIdGet;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppInformation extends AppCompatActivity implements RatingDialogListener, PurchasesUpdatedListener, PurchasesResponseListener {
    /**
     * Built in onCreate with this activity as its purchase listener. InAppPurchase reuses it, and
     * it is passed to handlePurchase for acknowledgements.
     */
    private BillingClient mBillingClient;

    /**
     * Finishing with a zero transition removes the exit animation. Every way out through
     * Select_Back or the interstitial dismissal listeners ends here.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * With Google ads enabled it prefers a loaded Google interstitial, then a loaded Facebook one,
     * and otherwise finishes at once. With Google ads disabled only the Facebook interstitial is
     * tried. A null application reference also finishes at once.
     */
    private void Select_Back() {
        if (SoftAdApplication.Show_G_Ad) {
            if (SoftAdApplication.admobApp != null) {
                if (SoftAdApplication.admobApp.isAdLoaded()) {
                    // The callback is attached before display, so the activity closes after the ad
                    // is dismissed or fails to show.
                    SoftAdApplication.admobApp.mInterstitialAd
                            .setFullScreenContentCallback(new FullScreenContentCallback() {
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
                                    // Clearing the shared reference once the ad is shown keeps the
                                    // same interstitial from being displayed again.
                                    SoftAdApplication.admobApp.mInterstitialAd = null;
                                }
                            });

                    SoftAdApplication.admobApp.displayLoadedAd(this);
                } else {
                    // This branch does not finish directly; BackScreen is reached through the
                    // onInterstitialDismissed listener registered by loadInterstitial or
                    // loadFBInterstitial.
                    if (SoftAdApplication.admobApp.isFBAdLoaded()) {
                        SoftAdApplication.admobApp.ShowFBLoadedAd();
                    } else {
                        BackScreen();
                    }
                }
            } else {
                BackScreen();
            }
        } else {
            if (SoftAdApplication.admobApp != null) {
                if (SoftAdApplication.admobApp.isFBAdLoaded()) {
                    SoftAdApplication.admobApp.ShowFBLoadedAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /**
     * Opens the privacy options form only when online and Google ads are in use; otherwise the tap
     * does nothing.
     */
    private void UpdateGDPR() {
        if (InternetConnection.isOnline(this)) {
            if (SoftAdApplication.Show_G_Ad) {
                loadForm();
            }
        }
    }

    /**
     * Only the ad-free card is hidden; the ad views are left as they are.
     */
    private void HideViews() {
        findViewById(R.id.cv_ad_free).setVisibility(View.GONE);
    }


    /**
     * Stores the application object in the shared static before using it. The registered
     * listener's only effect is to finish the activity when the Facebook interstitial is
     * dismissed.
     */
    private void loadFBInterstitial() {
        SoftAdApplication.admobApp = (SoftAdApplication) getApplication();

        InterstitialAdListener adListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                BackScreen();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        SoftAdApplication.admobApp.createFBWallAd(this, adListener);
    }

    /**
     * Hands the Facebook native container and the Facebook banner view to the shared helper to
     * fill.
     */
    private void loadFBNative() {
        SoftAdApplication.admobApp.displayFBNativeLoadedAd(
                this,
                findViewById(R.id.native_banner_ad_container),
                findViewById(R.id.adbanner_fb_view));
    }

    /**
     * Uses the same dismissal listener as loadFBInterstitial but passes it to createWallAd;
     * onResume calls this one when Google ads are enabled.
     */
    private void loadInterstitial() {
        SoftAdApplication.admobApp = (SoftAdApplication) getApplication();

        InterstitialAdListener adListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                BackScreen();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        SoftAdApplication.admobApp.createWallAd(this, adListener);
    }

    /**
     * Inflates a fresh NativeAdView with no parent on each call and passes it, with the Google and
     * Facebook banner views, to the shared helper. Any exception is printed, and the screen
     * carries on without the ad.
     */
    private void loadNativeBanner() {
        try {
            NativeAdView adView =
                    (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

            SoftAdApplication.admobApp.displayNativeBannerLoadedAd(
                    this,
                    findViewById(R.id.adnative_banner_view),
                    findViewById(R.id.adbanner_view),
                    adView,
                    findViewById(R.id.adbanner_fb_view),
                    findViewById(R.id.native_banner_ad_container),
                    findViewById(R.id.adbanner_fb_view)
            );
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_information);
        try {
            // Registered with this activity as lifecycle owner, so back presses go through
            // Select_Back instead of finishing directly.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Select_Back();
                }
            };
            this.getOnBackPressedDispatcher().addCallback(this, callback);

            // Pending purchases are enabled before build, and purchase results are delivered to
            // this activity's onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            // The setup result is not handled here. The purchase query below is issued right after
            // startConnection, without waiting for this callback.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
            // Checks owned one-time products and sets the pro flag when any of them includes the
            // configured product code. A null or empty list leaves the flag unchanged, and the
            // flag is never cleared here.
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    (billingResult, list) -> {
                        if (list != null && !list.isEmpty()) {
                            for (Purchase purchase : list) {
                                if (purchase.getProducts().contains(appIdGet.Appinapp_product_code)) {
                                    MyPurchase.SetPro(true);
                                }
                            }
                        }
                    });
            // Stored in the shared static so loadForm can reach it later.
            SoftAdApplication.googleMobileAdsConsentManager =
                    GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
            // The consent card appears only when the consent manager reports that privacy options
            // are required.
            if (SoftAdApplication.googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                findViewById(R.id.cv_consent_free).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.cv_consent_free).setVisibility(View.GONE);
            }
            findViewById(R.id.cv_rate_us).setOnClickListener(v -> SoftAdApplication.admobApp.Rate_App_showDialog(AppInformation.this));

            findViewById(R.id.cv_share_us).setOnClickListener(v -> SoftAdApplication.admobApp.ShareApp(AppInformation.this));
            // With SS_Store set, the ad-free card is hidden and gets no click handler.
            if (SoftAdApplication.SS_Store) {
                findViewById(R.id.cv_ad_free).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cv_ad_free).setOnClickListener(v -> InAppDialog());
            }
            findViewById(R.id.cv_privacy_policy).setOnClickListener(v -> SoftAdApplication.admobApp.PrivacyApp(AppInformation.this));
            findViewById(R.id.cv_consent_free).setOnClickListener(v -> UpdateGDPR());
            // Uses the flag as saved when the screen opens. The asynchronous query above can set
            // it later without hiding the card.
            if (MyPurchase.IsPurchase()) {
                HideViews();
            }
        } catch (Exception ignored) {
            // Any failure during setup is printed, and whatever was wired before it stays in
            // place.
            ignored.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public void InAppDialog() {
        // Not cancelable, so it closes only through Cancel or BUY. The full-width layout and
        // transparent window background let the custom layout draw its own frame.
        final Dialog dialog = new Dialog(AppInformation.this);
        dialog.setContentView(R.layout.custom_dialog_set);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_dig_title = dialog.findViewById(R.id.dig_title);
        TextView tv_dig_content = dialog.findViewById(R.id.txt_con);
        TextView tv_dig_cancel = dialog.findViewById(R.id.cancel);
        TextView tv_dig_Yes = dialog.findViewById(R.id.save);
        tv_dig_title.setText("Confirm Your In-App Purchase");
        tv_dig_content.setText("With purchasing this item all ads from application will be removed.");
        tv_dig_cancel.setText("Cancel");
        tv_dig_Yes.setText("BUY");
        tv_dig_cancel.setOnClickListener(view -> dialog.dismiss());
        // The dialog is dismissed before the purchase starts, and a failure while starting it is
        // only printed.
        tv_dig_Yes.setOnClickListener(view -> {
            dialog.dismiss();
            try {
                InAppPurchase();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        });
        dialog.show();
    }

    /**
     * Queries details for the single configured INAPP product, then launches the Play purchase
     * screen for the matching entry. The outcome of the purchase arrives in onPurchasesUpdated,
     * not here.
     */
    public void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList =
                ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(appIdGet.Appinapp_product_code)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // A billing flow starts only for a product whose id equals
                    // Appinapp_product_code; an empty details list does nothing.
                    for (ProductDetails p : productDetailsList) {
                        if (appIdGet.Appinapp_product_code.equals(p.getProductId())) {
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(p)
                                                    .build()
                                    );
                            BillingFlowParams billingFlowParams =
                                    BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                            BillingResult billingResult1 =
                                    mBillingClient.launchBillingFlow(this, billingFlowParams);
                            int responseCode = billingResult1.getResponseCode();
                        }
                    }
                }
        );
    }

    @Override
    public void onPositiveButtonClicked(int i, @NonNull String s) {
        // A positive rating hands off to RateApp; the negative and neutral choices below are
        // ignored.
        SoftAdApplication.admobApp.RateApp(AppInformation.this);
    }

    @Override
    public void onNegativeButtonClicked() {
    }

    @Override
    public void onNeutralButtonClicked() {
    }

    @Override
    protected void onDestroy() {
        // Each cleanup is wrapped separately, so a failure in the Google native banner cleanup
        // does not skip the Facebook cleanup.
        try {
            SoftAdApplication.admobApp.NativeBannerDestroy();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            SoftAdApplication.admobApp.FBNativeDestroy();
            SoftAdApplication.admobApp.FBInterstitialDestroy();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button leaves through the same ad path as the back button, and the
        // super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            Select_Back();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        try {
            // handlePurchase sets the flag at once only for already acknowledged purchases;
            // otherwise it sets it later, in the acknowledgement callback. The check below
            // therefore sees only the first case.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    MyPurchase.handlePurchase(mBillingClient, purchase);
                }
                try {
                    if (MyPurchase.IsPurchase()) {
                        HideViews();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // An ITEM_ALREADY_OWNED response sets the flag and hides the card without checking
                // which product is owned.
                MyPurchase.SetPro(true);
                HideViews();
            }
        } catch (Exception e) {
            // Any exception in the handling above is rethrown unchecked from this billing
            // callback.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        try {
            if (!list.isEmpty()) {
                for (Purchase purchase : list) {
                    if (purchase.getProducts().contains(appIdGet.Appinapp_product_code)) {
                        MyPurchase.SetPro(true);
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes the shared application reference on every resume before any ad call uses
            // it.
            SoftAdApplication.admobApp = (SoftAdApplication) getApplication();
            // Online with Google ads, it hides the Facebook banner and loads the Google native
            // banner and interstitial. Online without them, it hides the Google banner and loads
            // the Facebook ones. Offline, it hides both.
            if (InternetConnection.isOnline(this)) {
                if (SoftAdApplication.Show_G_Ad) {
                    try {
                        SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                        loadNativeBanner();
                        loadInterstitial();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                } else {
                    SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
                    loadFBNative();
                    loadFBInterstitial();
                }
            } else {
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
                SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Shows the consent manager's privacy options form. A non-null error is shown as a short
     * toast, and a null error shows nothing.
     */
    public void loadForm() {
        SoftAdApplication.googleMobileAdsConsentManager.showPrivacyOptionsForm(
                this,
                formError -> {
                    if (formError != null) {
                        Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
