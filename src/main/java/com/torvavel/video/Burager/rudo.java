package com.torvavel.video.Burager;

import android.support.v7.app.AppCompatActivity;

/**
 * The Duet Video tile's screen, titled by its label in the manifest.
 */
public class rudo extends AppCompatActivity {
}
