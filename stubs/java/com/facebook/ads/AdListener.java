/* Stand-in for Facebook Audience Network (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
