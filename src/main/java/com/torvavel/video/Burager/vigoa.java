/*
 * Starts the app by placing the home fragment, saveddd, as the whole window content. It also holds
 * two static counters that other screens read and increment to alternate between ad networks. The
 * counters last as long as the process and start from zero on each launch.
 */
package com.torvavel.video.Burager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvavel.video.Pixzaaa.fragment.saveddd;

/**
 * Launcher activity. Its whole content is the home fragment.
 */
public class vigoa extends AppCompatActivity {
    /**
     * Raised by each creation of parthupatel: an even count takes the Facebook banner with the AdMob
     * interstitial, an odd count the AdMob banner with the Facebook interstitial.
     */
    public static int ALLACTIVITYFBADMOBFIRST = 0;
    /**
     * Raised by each card tap in VideoGridAdapter and Khodal: an even count loads a Facebook
     * interstitial, an odd count an AdMob one.
     */
    public static int FBADMOBINTERSTITIAL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, saveddd.newInstance(null, null))
                    .commit();
        }
    }
}
