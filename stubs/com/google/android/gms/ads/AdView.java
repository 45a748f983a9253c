/*
 * Stand-in for AdMob's banner AdView (com.google.android.gms.ads), which no registry here serves.
 * An ad service is not rebuilt: this view takes no room and shows nothing, and a load brings no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A gone View here; AdMob's AdView is a visible ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }
}
