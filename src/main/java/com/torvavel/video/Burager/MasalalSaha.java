package com.torvavel.video.Burager;

import android.support.v7.app.AppCompatActivity;

/**
 * The Give Rate tile's screen, titled by its label in the manifest.
 */
public class MasalalSaha extends AppCompatActivity {
}
