/*
 * Lists every video file found by walking external storage and plays the tapped one. onCreate
 * fills the videos field through Utility.findVideos before it builds the adapter, so the adapter
 * reads that same list. The click listener maps a row position back into the list and sends that
 * ModelVideo to CideoiActivity. The whole scan finishes before the screen is shown.
 */
package com.torvavel.video.Burager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvavel.video.CheesePaplet.CideoiActivity;
import com.torvavel.video.CheesePaplet.VideoFileAdapter;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.Katthiyavadi.Utility;

import java.util.ArrayList;

/**
 * Watch Video: the video files on external storage with their title and size; a tap plays one.
 */
public class Parthsnehal extends AppCompatActivity {
    /**
     * Filled once in onCreate and handed to the adapter, which keeps this same list object, so a
     * row position indexes it directly.
     */
    private final ArrayList<ModelVideo> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.findVideos(Environment.getExternalStorageDirectory(), videos);
        VideoFileAdapter adapter = new VideoFileAdapter(this, videos);
        adapter.setOnClickListenerItem(new VideoFileAdapter.OnClickListenerItem() {
            @Override
            public void onClickedItem(int position) {
                Intent i = new Intent(Parthsnehal.this, CideoiActivity.class);
                // The key must match the one CideoiActivity reads. ModelVideo is Serializable, so
                // it travels as a serializable extra.
                i.putExtra("video_id", videos.get(position));
                startActivity(i);
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
