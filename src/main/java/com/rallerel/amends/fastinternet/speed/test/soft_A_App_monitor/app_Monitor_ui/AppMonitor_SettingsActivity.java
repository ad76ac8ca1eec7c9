/*
 * Lets the user choose whether system apps and uninstalled apps are hidden, saving each choice
 * through the PreferenceManager singleton and reporting a change to the caller through the
 * activity result. onCreate sets up the back handler, the ignore-list entry and both switches,
 * then loads the saved values into the switches. Each onResume refreshes the shared ad application
 * reference and picks which ad container to fill or hide, and onDestroy releases both kinds of ad.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rallerel.amends.fastinternet.speed.test.R;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;
import com.rallerel.amends.fastinternet.speed.test.softAToolClass.SoftAdApplication;
import com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util.PreferenceManager;

public class AppMonitor_SettingsActivity extends AppCompatActivity {
	/**
	 * Both switches are set in onCreate before restoreStatus reads them, so they are null until
	 * then.
	 */
	SwitchCompat systemAppsSwitch;
	SwitchCompat uninstallAppsSwitch;

	private void BackScreen() {
		finish();
		// Passing 0 for both animations closes the screen with no exit transition.
		overridePendingTransition(0, 0);
	}
	private void Select_Back() {

		BackScreen();
	}

	private void loadFBNative() {
		// find the Facebook native ad container in the layout
		NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
		// pass the container and the view to hide to the application's ad helper
		RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
		SoftAdApplication.admobApp.displayFBNativeLoadedAd(this,nativeAdLayout,relativeLayoutFB);
	}
	private void loadNativeBanner() {
		try{
			// The view is inflated without a parent and handed to the ad helper along with the
			// containers it shows or hides.
			NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

			RelativeLayout relativeLayoutFB = findViewById(R.id.adbanner_fb_view);
			NativeAdLayout nativeAdLayout = findViewById( R.id.native_banner_ad_container);
			FrameLayout frameLayout = findViewById(R.id.adnative_banner_view);
			RelativeLayout relativeLayout = findViewById(R.id.adbanner_view);
			SoftAdApplication.admobApp.displayNativeBannerLoadedAd(this,frameLayout,relativeLayout,adView,relativeLayoutFB,nativeAdLayout,relativeLayoutFB);

		} catch (Exception es)
		{
			es.printStackTrace();
		}
	}
	private void restoreStatus() {
		systemAppsSwitch.setChecked(PreferenceManager.getInstance().getSystemSettings("hide_system_apps"));
		uninstallAppsSwitch.setChecked(PreferenceManager.getInstance().getUninstallSettings("hide_uninstall_apps"));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_settings);
		// Sends back presses through Select_Back, so this screen closes without a transition.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {

				Select_Back();
			}


		});
		findViewById(R.id.group_ignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AppMonitor_SettingsActivity.this, IgnoreActivity.class));
			}
		});

		ActionBar toolbar = getSupportActionBar();
		if(toolbar!=null){
			toolbar.setDisplayHomeAsUpEnabled(true);
			toolbar.setTitle(R.string.settings);
		}

		systemAppsSwitch = findViewById(R.id.switch_system_apps);
		systemAppsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The value is written only when it differs from the saved one. The setChecked
				// calls in restoreStatus fire this listener with the value already saved, for
				// example saved true and isChecked true, so nothing is written.
				if(PreferenceManager.getInstance().getSystemSettings("hide_system_apps")!=isChecked){
					PreferenceManager.getInstance().putBoolean("hide_system_apps",isChecked);
					// RESULT_FIRST_USER tells the launching activity that a hide setting changed,
					// and the result stays set even if the user switches it back.
					setResult(Activity.RESULT_FIRST_USER);
				}
			}
		});

		uninstallAppsSwitch = findViewById(R.id.switch_uninstall_appps);
		uninstallAppsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(PreferenceManager.getInstance().getUninstallSettings("hide_uninstall_apps")!=isChecked){
					PreferenceManager.getInstance().putBoolean("hide_uninstall_apps",isChecked);
					setResult(Activity.RESULT_FIRST_USER);
				}
			}
		});

		// This runs after the listeners are attached, so the comparison in each listener turns
		// these setChecked calls into no-ops.
		restoreStatus();
	}

	@Override
	protected void onDestroy() {
		// Each ad type is released in its own try, so a failure in one still lets the other be
		// released and super.onDestroy run.
		try {
			SoftAdApplication.admobApp.NativeBannerDestroy();

		} catch (Exception e) {
			e.printStackTrace();
		}

//////////////// FACEBOOK/////////////////
		try {
			SoftAdApplication.admobApp.FBNativeDestroy();

		} catch (Exception e) {
			e.printStackTrace();
		}

//////////////// FACEBOOK/////////////////


		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try{

			// The static reference is assigned here before the ad calls below and the loaders use
			// it.
			SoftAdApplication.admobApp = (SoftAdApplication) this.getApplication();
			// Online with Show_G_Ad set, the Facebook container is hidden and the Google native ad
			// is loaded. Online without it, the reverse happens. Offline, both containers are
			// hidden.
			if (InternetConnection.isOnline(this) ) {
				if(SoftAdApplication.Show_G_Ad){
					try{
						SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
						loadNativeBanner();
					} catch (Exception sw)
					{
						sw.printStackTrace();
					}
				}else
				{
					SoftAdApplication.admobApp.HideAd(findViewById( R.id.adbanner_view));
					loadFBNative();
				}

			}else{
				SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_fb_view));
				SoftAdApplication.admobApp.HideAd(findViewById(R.id.adbanner_view));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

}
