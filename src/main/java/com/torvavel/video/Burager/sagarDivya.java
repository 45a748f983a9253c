package com.torvavel.video.Burager;

import android.support.v7.app.AppCompatActivity;

/**
 * The Invite & Share tile's screen, titled by its label in the manifest.
 */
public class sagarDivya extends AppCompatActivity {
}
