/*
 * Lists the videos in the app's saved folder. A tapped video plays, and a video whose delete
 * button is pressed is removed from disk and from the list. onCreate fills the videos list from
 * Utility.getSavedFolder and hands the same list to Khodal. The listener's two callbacks index
 * back into that list by row position. The adapter is kept in a field so the delete callback can
 * refresh the rows after the list shrinks.
 */
package com.torvavel.video.Burager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torvavel.video.CheesePaplet.CideoiActivity;
import com.torvavel.video.CheesePaplet.Khodal;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.Katthiyavadi.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * My Download: the saved videos. A tap plays one, its delete button deletes it, its share button
 * sends it to WhatsApp.
 */
public class gautam extends AppCompatActivity {
    /**
     * Shared with Khodal. Any removal here must be followed by a notify call on the adapter so the
     * rows match the list.
     */
    private final ArrayList<ModelVideo> videos = new ArrayList<>();
    private Khodal adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.findVideos(Utility.getSavedFolder(), videos);
        adapter = new Khodal(this, videos);
        adapter.setOnClickListenerItem(new Khodal.OnClickListenerItem() {
            @Override
            public void onClickedItem(int position) {
                Intent i = new Intent(gautam.this, CideoiActivity.class);
                i.putExtra("video_id", videos.get(position));
                startActivity(i);
            }

            @Override
            public void onDeleteButtonClicked(int position, ImageView btnDelete) {
                // The entry is removed only when File.delete reports success, so a file that can't
                // be deleted stays listed. For example, deleting position 2 of 5 leaves 4 entries,
                // and the former position 3 becomes 2.
                if (new File(videos.get(position).getVideoPath()).delete()) {
                    videos.remove(position);
                    // Khodal's rows keep the position they were bound with, so all are bound again.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
