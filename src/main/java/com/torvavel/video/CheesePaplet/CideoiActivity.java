/*
 * Plays one video full screen. onCreate reads the ModelVideo sent under "video_id", uses its title
 * as the window title, and plays its path in a VideoView with a MediaController attached for
 * pausing and seeking. The list screens and VideoGridAdapter all launch it with that extra.
 */
package com.torvavel.video.CheesePaplet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvavel.video.Katthiyavadi.ModelVideo;

/**
 * Plays the ModelVideo under "video_id" full screen, with media controls.
 */
public class CideoiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every caller shown puts a ModelVideo under this key before starting the activity.
        ModelVideo video = (ModelVideo) getIntent().getSerializableExtra("video_id");
        setTitle(video.getTitle());
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(video.getVideoPath());
        setContentView(videoView);
        videoView.start();
    }
}
