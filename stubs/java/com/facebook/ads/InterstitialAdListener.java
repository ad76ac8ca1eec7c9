/* Stand-in for Facebook Audience Network (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
