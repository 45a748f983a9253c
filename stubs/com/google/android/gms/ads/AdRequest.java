/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which no registry here serves.
 * A request carries nothing: the stand-in service never shows an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports when no ad can be had (no fill). */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
