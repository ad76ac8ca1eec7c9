/* Stand-in for Google Mobile Ads (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The answer to every load here: no ad was available. */
    static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.", "com.google.android.gms.ads");

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
