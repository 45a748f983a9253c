/*
 * Stand-in for AdMob's AdListener (com.google.android.gms.ads), which no registry here serves.
 * Only the callbacks the app overrides; each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
