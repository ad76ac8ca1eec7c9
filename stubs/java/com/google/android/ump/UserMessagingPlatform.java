/* Stand-in for Google's User Messaging Platform (no consent service here): consent info updates at once, no form is needed, and privacy options are required only where a test sets it. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();
    private static int privacyOptionsFormsShown;

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        privacyOptionsFormsShown++;
        listener.onConsentFormDismissed(null);
    }

    /** For tests: how many times the privacy options form was shown. */
    public static int getPrivacyOptionsFormsShown() {
        return privacyOptionsFormsShown;
    }
}
