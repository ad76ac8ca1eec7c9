/*
 * Shows the active connection as label and value rows in infoRows. The rows are cleared and
 * rebuilt on every resume, so returning after a network change shows the current state. The branch
 * depends on the active network type: Wi-Fi details come from WifiManager, mobile details from
 * TelephonyManager, and any other type shows only its name. Back finishes the activity with no
 * exit animation.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.rallerel.amends.fastinternet.speed.test.R;

/**
 * The current connection's details: its type, and for Wi-Fi its name, address, link speed and
 * signal, for mobile data its operator and network type.
 */
public class Show_Network_Info_Activity extends AppCompatActivity {
    private LinearLayout infoRows;

    /**
     * overridePendingTransition(0, 0) after finish turns off the closing animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_info);
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BackScreen();
            }
        });
        infoRows = findViewById(R.id.info_rows);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on resume rather than in onCreate, so the rows are refreshed each time the screen
        // returns.
        showNetworkInfo();
    }

    private void addRow(String label, String value) {
        // Inflated against infoRows for its layout params but not attached; addView attaches it.
        View row = LayoutInflater.from(this).inflate(R.layout.item_network_info, infoRows, false);
        ((TextView) row.findViewById(R.id.info_label)).setText(label);
        ((TextView) row.findViewById(R.id.info_value)).setText(value);
        infoRows.addView(row);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void showNetworkInfo() {
        // Clears the old rows; without this, each resume would append a duplicate set.
        infoRows.removeAllViews();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing or disconnected network both end in the single row
        // Connection: None.
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            addRow("Connection", "None");
            return;
        }
        if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            addRow("Connection", "Wi-Fi");
            // Obtained through the application context, which is where WifiManager is meant to be
            // fetched from.
            WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // The SSID comes wrapped in double quotes; they are stripped for display.
            addRow("Network name", wifi.getSSID().replace("\"", ""));
            // The IPv4 address is packed into an int and converted to dotted form.
            addRow("IP address", Formatter.formatIpAddress(wifi.getIpAddress()));
            addRow("Link speed", wifi.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS);
            // With 5 levels, calculateSignalLevel returns 0 to 4, hence the "/4".
            addRow("Signal", wifi.getRssi() + " dBm (" + WifiManager.calculateSignalLevel(wifi.getRssi(), 5) + "/4)");
        } else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
            addRow("Connection", "Mobile data");
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            addRow("Operator", tm.getNetworkOperatorName());
            addRow("Network type", networkTypeName(tm.getDataNetworkType()));
        } else {
            // Other types, such as Ethernet, show the system's name for the type.
            addRow("Connection", active.getTypeName());
        }
    }

    /**
     * Groups radio technologies into generations; any code not listed here gives "Unknown".
     */
    private static String networkTypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G (LTE)";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G (NR)";
            default:
                return "Unknown";
        }
    }
}
