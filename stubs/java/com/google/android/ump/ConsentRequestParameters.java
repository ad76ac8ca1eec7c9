/* Stand-in for Google's User Messaging Platform (no consent service here): consent info updates at once, no form is needed, and privacy options are required only where a test sets it. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
