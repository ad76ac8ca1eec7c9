/* Stand-in for Google's User Messaging Platform (no consent service here): consent info updates at once, no form is needed, and privacy options are required only where a test sets it. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
