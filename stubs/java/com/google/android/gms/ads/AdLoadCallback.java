/* Stand-in for Google Mobile Ads (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
