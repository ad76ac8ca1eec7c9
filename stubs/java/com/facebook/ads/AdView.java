/* Stand-in for Facebook Audience Network (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final NoFillAd ad = new NoFillAd() {
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public NoFillAd.LoadConfigBuilder buildLoadAdConfig() {
        return ad.buildLoadAdConfig();
    }

    public void loadAd(AdListener config) {
        ad.load(config);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}
