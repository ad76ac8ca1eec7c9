/* Stand-in for Facebook Audience Network (no ad service here): ads never fill, so the app's no-ad paths run. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
