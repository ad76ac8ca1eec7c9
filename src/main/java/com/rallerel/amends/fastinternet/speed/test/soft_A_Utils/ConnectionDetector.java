/*
 * Answers whether the device is online for the Context it was given; each call asks
 * InternetConnection.isOnline again.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils;

import android.content.Context;

import com.rallerel.amends.fastinternet.speed.test.softAToolClass.InternetConnection;

public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return InternetConnection.isOnline(context);
    }
}
