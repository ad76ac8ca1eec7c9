/* Stand-in for Facebook Audience Network (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What every ad here shares: a load reports no fill on the main thread, nothing is ever loaded. */
abstract class NoFillAd implements Ad {
    private AdListener listener;

    void load(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void destroy() {
        listener = null;
    }

    /** The builder the SDK's buildLoadAdConfig() returns. */
    public class LoadConfigBuilder {
        private AdListener listener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdListener build() {
            return listener;
        }
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(AdListener config) {
        load(config);
    }
}
