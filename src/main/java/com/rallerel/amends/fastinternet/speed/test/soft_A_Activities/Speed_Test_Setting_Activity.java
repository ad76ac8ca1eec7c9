/*
 * Screen for choosing the unit in which speeds are shown, with ad handling around it. onCreate
 * reads the saved unit from the private "setting" preferences (key "UNIT", default "Mbps") and
 * checks the matching one of four radio buttons. Each button gets a listener that saves its unit
 * and unchecks the other three. Each onResume picks the Google or Facebook ad path from
 * SoftAdApplication.Show_G_Ad. Back presses go through Select_Back, which may show a loaded
 * interstitial before finishing, and onDestroy releases ad objects held by the shared application
 * instance.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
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
import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.LogUtils;

public class Speed_Test_Setting_Activity extends AppCompatActivity {

	/**
	 * The four unit choices, kept mutually exclusive in code by the listeners set in onCreate.
	 */
	private RadioButton rbMBps, rbkBps, rbMbps, rbkbps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test_setting);

		// Back handling goes through Select_Back so that an interstitial can be shown before the
		// screen closes.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				Select_Back();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);

        rbMBps = findViewById(R.id.rb_MBps);
		rbkBps = findViewById(R.id.rb_kBps);
		rbMbps = findViewById(R.id.rb_Mbps);
		rbkbps = findViewById(R.id.rb_kbps);

		// One editor is created here and shared by all four listeners; each change is written with
		// apply, which saves asynchronously.
		SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor edt = prefs.edit();

		String UNIT = prefs.getString("UNIT", "Mbps");

		// The stored value must match a case string exactly, letter case included, so "MBps"
		// (megabytes) and "Mbps" (megabits) select different buttons.
		switch (UNIT)
		{
			case "Mbps":
			{
				rbMBps.setChecked(false);
				rbkBps.setChecked(false);
				rbMbps.setChecked(true);
				rbkbps.setChecked(false);

				break;
			}
			case "MBps":
			{
				rbMBps.setChecked(true);
				rbkBps.setChecked(false);
				rbMbps.setChecked(false);
				rbkbps.setChecked(false);

				break;
			}
			case "kbps":
			{
				rbMBps.setChecked(false);
				rbkBps.setChecked(false);
				rbMbps.setChecked(false);
				rbkbps.setChecked(true);

				break;
			}
			case "kBps":
			{
				rbMBps.setChecked(false);
				rbkBps.setChecked(true);
				rbMbps.setChecked(false);
				rbkbps.setChecked(false);

				break;
			}
			// An unknown stored value only logs an error and leaves every button as the layout set
			// it.
			default:
			{
				LogUtils.LOGE("TAG", "ERROR");

				break;
			}
		}

        // Unchecking the other buttons fires their listeners with isChecked false, and those
        // listeners do nothing, so the calls do not loop back.
        rbMBps.setOnCheckedChangeListener((buttonView, isChecked) -> {

			if (isChecked)
			{
				edt.remove("UNIT");
				edt.putString("UNIT", "MBps");
				edt.apply();

				rbkBps.setChecked(false);
				rbMbps.setChecked(false);
				rbkbps.setChecked(false);
			}

        });

        // Same save-and-uncheck pattern, storing "kBps".
        rbkBps.setOnCheckedChangeListener((buttonView, isChecked) -> {

			if (isChecked)
			{
				edt.remove("UNIT");
				edt.putString("UNIT", "kBps");
				edt.apply();

				rbMBps.setChecked(false);
				rbMbps.setChecked(false);
				rbkbps.setChecked(false);
			}

        });

        rbMbps.setOnCheckedChangeListener((buttonView, isChecked) -> {

			if (isChecked)
			{
				edt.remove("UNIT");
				edt.putString("UNIT", "Mbps");
				edt.apply();

				rbkBps.setChecked(false);
				rbMBps.setChecked(false);
				rbkbps.setChecked(false);
			}

        });

        rbkbps.setOnCheckedChangeListener((buttonView, isChecked) -> {

			if (isChecked)
			{
				edt.remove("UNIT");
				edt.putString("UNIT", "kbps");
				edt.apply();

				rbkBps.setChecked(false);
				rbMbps.setChecked(false);
				rbMBps.setChecked(false);
			}

        });
    }

	/**
	 * On the Google path, a loaded interstitial is shown with a callback that finishes the screen
	 * when the ad is dismissed or fails to show. Otherwise a loaded Facebook ad is shown. With no
	 * ad ready, or no application instance, the screen finishes at once.
	 */
	private void Select_Back() {
		if (SoftAdApplication.Show_G_Ad) {
			if (SoftAdApplication.admobApp != null) {
				if (SoftAdApplication.admobApp.isAdLoaded()) {
					SoftAdApplication.admobApp.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
							BackScreen();
						}

						@Override
						public void onAdShowedFullScreenContent() {
							// Clears the shared reference once the ad is on screen, since a Google
							// interstitial object is shown only once.
							SoftAdApplication.admobApp.mInterstitialAd = null;
						}

						@Override
						public void onAdDismissedFullScreenContent() {
							BackScreen();
						}

					});
					SoftAdApplication.admobApp.displayLoadedAd(Speed_Test_Setting_Activity.this);
				} else if (SoftAdApplication.admobApp.isFBAdLoaded()) {
					SoftAdApplication.admobApp.ShowFBLoadedAd();
				} else {
					BackScreen();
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
	 * Closes the screen with no exit animation.
	 */
	private void BackScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Shows an already loaded Facebook native ad in the native container.
	 */
	private void loadFBNative() {

		NativeAdLayout adContainer = findViewById(R.id.native_banner_ad_container);
		RelativeLayout adView = findViewById(R.id.adbanner_fb_view);

		SoftAdApplication.admobApp.displayFBNativeLoadedAd(this, adContainer, adView);

	}

	/**
	 * Requests a Facebook interstitial. Its listener finishes the screen when the ad is dismissed
	 * and ignores errors and other events.
	 */
	private void loadFBInterstitial() {

		SoftAdApplication.admobApp = (SoftAdApplication) this.getApplication();
		InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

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

		SoftAdApplication.admobApp.createFBWallAd(this, mInterstitialAdListener);

	}

	/**
	 * Inflates the native ad layout and hands it, with the Google and Facebook containers, to the
	 * application to show a loaded banner. Any exception is printed, and the screen carries on
	 * without the ad.
	 */
	private void loadNativeBanner() {
		try
		{
			NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

			FrameLayout nativeBannerView = findViewById(R.id.adnative_banner_view);
			RelativeLayout bannerView = findViewById(R.id.adbanner_view);

			RelativeLayout fbview = findViewById(R.id.adbanner_fb_view);
			NativeAdLayout native_ad_container = findViewById(R.id.native_banner_ad_container);
			RelativeLayout relative_banner_ad = findViewById(R.id.adbanner_fb_view);

			SoftAdApplication.admobApp.displayNativeBannerLoadedAd(
					this,
					nativeBannerView, bannerView, adView,
					fbview, native_ad_container, relative_banner_ad);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

    /**
     * Requests an interstitial through createWallAd, with the same dismiss-to-finish listener as
     * loadFBInterstitial.
     */
    private void loadInterstitial() {

		SoftAdApplication.admobApp = (SoftAdApplication) this.getApplication();
		InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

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

		SoftAdApplication.admobApp.createWallAd(this, mInterstitialAdListener);

	}

	/**
	 * Each cleanup group has its own try, so a failure in the first does not skip the Facebook
	 * cleanup, and super.onDestroy still runs last.
	 */
	@Override
	protected void onDestroy() {
		try
		{
			SoftAdApplication.admobApp.NativeBannerDestroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			SoftAdApplication.admobApp.FBNativeDestroy();
			SoftAdApplication.admobApp.FBInterstitialDestroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Runs on every resume, including the first, so ads are reloaded each time the screen comes
	 * back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try
		{
			SoftAdApplication.admobApp = (SoftAdApplication) this.getApplication();

			// Offline, both banner containers are hidden and nothing is loaded.
			if (InternetConnection.isOnline(this))
			{
				if (SoftAdApplication.Show_G_Ad)
				{
					try
					{
						// The Google path hides the Facebook container; the else branch does the
						// reverse.
						SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
						loadNativeBanner();
						loadInterstitial();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
					loadFBNative();
					loadFBInterstitial();
				}
			}
			else
			{
				SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
				SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
