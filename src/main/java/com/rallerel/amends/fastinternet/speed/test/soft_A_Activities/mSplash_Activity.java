/*
 * Launch screen that gathers ad consent, loads remote ad settings and then opens MainActivity,
 * showing an ad on the way when the settings allow it. Control runs onCreate, then
 * getConsentStatus, then initializeMobileAdsSdk from the consent callback. After 3 s, ShowView
 * either fetches the settings with Volley or, when offline, opens the main screen after another 3
 * s. Parsed settings fill static fields on SoftAdApplication and appIdGet, and the result is
 * posted to mHandler, which leads to goToMainwithad. The adPending flag is shared by the timers
 * and ad callbacks: each navigates only while it is true, and goToAppMain clears it, so a timeout
 * and an ad callback do not both open the main screen.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.GoogleMobileAdsConsentManager;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.appIdGet;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("CustomSplashScreen")
public class mSplash_Activity extends AppCompatActivity {

	/**
	 * Created in ShowView and used for the settings request.
	 */
	RequestQueue requestQueue;

	public static SoftAdApplication s_admobApp;

	/**
	 * True while an ad is expected to lead to the main screen.
	 */
	boolean adPending = false;

	private AppOpenAd appOpenAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				Select_Back();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);

		s_admobApp = (SoftAdApplication) this.getApplication();

		getConsentStatus();

	}

	/**
	 * Back on the splash ends the whole app: the task moves to the back, the activity finishes and
	 * the process is killed.
	 */
	private void Select_Back() {
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		try
		{
			SoftAdApplication.admobApp.FBInterstitialDestroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void ShowView() {

		// A new queue is built on each call; ShowView runs once per splash, 3 s after SDK start.
		requestQueue = Volley.newRequestQueue(this);

		if (InternetConnection.isOnline(this))
		{
			GetAdSettingsVolleyProcess();
		}
		else
		{
			// Offline, no settings are fetched and the main screen opens after 3000 ms.
			new Handler(Looper.getMainLooper()).postDelayed(() -> goToAppMain(true), 3000);
		}
	}

	/**
	 * Consent is gathered before the ads SDK starts. The manager is stored statically on
	 * SoftAdApplication, and a consent error is only logged, so startup continues either way.
	 */
	private void getConsentStatus()
	{

		GoogleMobileAdsConsentManager googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
		SoftAdApplication.googleMobileAdsConsentManager = googleMobileAdsConsentManager;

		googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
			if (consentError != null)
			{
				Log.w("ContentValues", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
			}
			initializeMobileAdsSdk();
		});

	}

	private void GetAdSettingsVolleyProcess() {

		// Removes any cached response for the settings URL, so the request gets a fresh copy.
		requestQueue.getCache().remove(appIdGet.App_Ad_Id_Link);
		StringRequest postRequest = new StringRequest(Request.Method.GET, appIdGet.App_Ad_Id_Link, response -> {

			JSONObject ob = null;
			JSONArray ar = null;

			try
			{
				ob = new JSONObject(response);
			}
			catch (Exception e)
			{
				Log.e("JSON", e.toString());
			}

			// A parse failure or a missing "ad_id" array posts message 99, which mHandler ignores.
			// Message 0 is still posted below, so startup goes on with whatever ad settings the
			// static fields already hold.
			if (ob == null)
			{
				mHandler.sendMessage(mHandler.obtainMessage(99));
			}
			if (ob != null)
			{
				ar = ob.optJSONArray("ad_id");
			}
			if (ar == null)
			{
				mHandler.sendMessage(mHandler.obtainMessage(99));
			}
			if (ar != null)
			{
				// Every array entry overwrites the same static fields, so with several entries the
				// last one wins.
				for (int j = 0; j < ar.length(); j++)
				{
					JSONObject explrObject = ar.optJSONObject(j);

					String g_ad = explrObject.optString("g_ad");
					String fb_ad = explrObject.optString("fb_ad");
					// Only the exact string "1" enables a network; "0", "true" or a missing key
					// (read as "") disables it.
					if (g_ad.equals("1"))
					{
						SoftAdApplication.Show_G_Ad = true;
					}
					else
					{
						SoftAdApplication.Show_G_Ad = false;
					}

					if (fb_ad.equals("1"))
					{
						SoftAdApplication.Show_F_Ad = true;
					}
					else
					{
						SoftAdApplication.Show_F_Ad = false;
					}

					appIdGet.adpub_id = explrObject.optString("adpub_id");
					appIdGet.adapp_id = explrObject.optString("adapp_id");
					appIdGet.adappopen_id = explrObject.optString("adappopen_id");
					appIdGet.adbanner_id = explrObject.optString("adbanner_id");
					appIdGet.adbanner_rect_id = explrObject.optString("adbanner_rect_id");
					appIdGet.adinterstial_id = explrObject.optString("adinterstial_id");
					appIdGet.adnativebanner_id = explrObject.optString("adnativebanner_id");
					appIdGet.adfbbanner_id = explrObject.optString("adfbbanner_id");
					appIdGet.adfbinterstial_id = explrObject.optString("adfbinterstial_id");
					appIdGet.adfbnative_id = explrObject.optString("adfbnative_id");
					appIdGet.adfbnative_banner_id = explrObject.optString("adfbnative_banner_id");
					appIdGet.adfbrectangle_banner_id = explrObject.optString("adfbrectangle_banner_id");

					// A missing or non-numeric display time keeps the current showtime.
					try
					{
						appIdGet.showtime = Long.parseLong(explrObject.optString("adShow_time_duration"));
					}
					catch (NumberFormatException e)
					{
						Log.e("JSON", e.toString());
					}

				}
			}

			mHandler.sendMessage(mHandler.obtainMessage(0));

		}, error -> {
			// A network or HTTP error posts message 1, which goes straight to goToMainwithad
			// without the connectivity check of message 0.
			VolleyLog.d("JSON", "Error: " + error.getMessage());
			mHandler.sendMessage(mHandler.obtainMessage(1));

		}) {
		};

		requestQueue.add(postRequest);

	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{

				// Message 0 checks connectivity again. When offline, the main screen opens after 3
				// s. When online there is no break, so control falls through to case 1.
				case 0:
				{
					if (!InternetConnection.isOnline(mSplash_Activity.this))
					{
						new Handler(Looper.getMainLooper()).postDelayed(() -> goToAppMain(true), 3000);

						break;
					}
				}
				case 1:
				{
					goToMainwithad();

					break;
				}
				default:
				{
					break;
				}
			}
		}
	};

	/**
	 * With finishing false the splash stays alive. LoadFBAd uses this to start the main screen and
	 * then show its ad.
	 */
	private void goToAppMain(boolean finishing) {
		adPending = false;
		Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(mIntent);
		if (finishing)
		{
			finish();
			overridePendingTransition(0, 0);
		}
	}

	private void goToMainwithad() {

		// Safety timeout: if adPending is still set after 15000 ms, the main screen opens anyway.
		// For example, if the Google ad never calls back, MainActivity starts 15 s after this
		// line.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {

			if (adPending)
			{
				goToAppMain(true);
			}
		}, 15000);

		if (SoftAdApplication.Show_G_Ad)
		{
			// The Google path waits a further 3 s before LoadAd; the Facebook path starts loading
			// at once.
			new Handler(Looper.getMainLooper()).postDelayed(this::LoadAd, 3000);
		}
		else
		{
			LoadFBAd();
		}

	}

	private void LoadFBAd() {

		SoftAdApplication.admobApp = (SoftAdApplication) this.getApplication();
		InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// On a load error, the main screen opens 3 s later unless another path has already
				// cleared adPending.
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					if (adPending)
					{
						goToAppMain(true);
					}
				}, 3000);
			}

			@Override
			public void onAdLoaded(Ad ad) {

				// The ad is shown only if it is still wanted. The main screen is started first,
				// without finishing the splash, and the ad is shown after it.
				if (SoftAdApplication.admobApp.isFBAdLoaded())
				{
					if (adPending)
					{
						adPending = false;
						goToAppMain(false);
						SoftAdApplication.admobApp.ShowFBLoadedAd();
						overridePendingTransition(0, 0);
					}
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};

		SoftAdApplication.admobApp.createFBWallAd(this, mInterstitialAdListener);
		// Marks the ad as awaited once the load has been requested; the timeout and callbacks
		// check this flag.
		adPending = true;

	}

	private void initializeMobileAdsSdk() {
		// getAndSet makes the SDK init and app-open load run once per process. ShowView runs for
		// every splash, so a later splash still leads to the main screen.
		if (!SoftAdApplication.isMobileAdsInitializeCalled.getAndSet(true)) {
			MobileAds.initialize(this, initializationStatus -> {
			});
			((SoftAdApplication) this.getApplication()).loadAd(this);
		}

		// ShowView runs 3000 ms after this point, whether or not the SDK was initialised on this
		// call.
		new Handler(Looper.getMainLooper()).postDelayed(this::ShowView, 3000);

	}

	/**
	 * Sets adPending and asks the application to show an app-open ad if one is available. The
	 * completion callback opens the main screen and finishes the splash, unless the timeout has
	 * already done so.
	 */
	public void LoadAd() {
		adPending = true;
		((SoftAdApplication) this.getApplication()).showAdIfAvailable(this,
				() -> {
					if (adPending)
					{
						adPending = false;
						goToAppMain(true);
					}
				});
	}

}
