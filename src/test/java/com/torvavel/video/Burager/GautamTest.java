/*
 * Tests the My Download screen against files the setup writes into external storage. EarnVideo
 * gets three videos and a text file, and Movies gets one more video that must not be listed. setUp
 * starts a server on an empty folder, opens the screen through home's tile and keeps its list.
 * Each test then clicks per-row buttons, found by id name, and checks the started intent, the
 * files left on disk, or the share intent. The server is stopped after every test.
 */
package com.torvavel.video.Burager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.torvavel.video.CheesePaplet.CideoiActivity;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.R;
import com.torvavel.video.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** My Download, opened from home's tile, on saved videos of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class GautamTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private File saved;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // EarnVideo under external storage is the folder whose videos the list must show.
        saved = new File(storage, "EarnVideo");
        Screens.write(saved, "a.mp4", "aaaa");
        Screens.write(saved, "b.3gp", "bb");
        Screens.write(saved, "c.webm", "c");
        Screens.write(saved, "notes.txt", "not a video");
        Screens.write(storage, "Movies/elsewhere.mp4", "x");
        // The returned server is kept so tearDown can stop it.
        server = Screens.server(folder.getRoot());
        activity = Screens.open(Screens.launch(), "My Download").get();
        // The RecyclerView is taken as the first child of android.R.id.content rather than by id.
        list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Collects every view with that id name below the list and picks the one at row. Rows count in
     * display order, so after a delete row 0 is the next remaining file.
     */
    private View button(String id, int row) {
        return Screens.find(list, id, new ArrayList<View>()).get(row);
    }

    @Test
    public void listsTheSavedVideosAndATapPlaysOne() throws Exception {
        // Three videos; notes.txt and Movies/elsewhere.mp4 must be left out.
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows 0 and 1 are expected to be a.mp4 and b.3gp in that order, each played through
        // CideoiActivity with its absolute path.
        for (int row = 0; row < 2; row++) {
            button("layoutItemClicked", row).performClick();
            Screens.settle(300);
            Intent played = shadowOf(activity).getNextStartedActivity();
            assertEquals(CideoiActivity.class.getName(), played.getComponent().getClassName());
            assertEquals(new File(saved, row == 0 ? "a.mp4" : "b.3gp").getAbsolutePath(),
                    ((ModelVideo) played.getSerializableExtra("video_id")).getVideoPath());
        }
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        button("imgDeleteVideo", 0).performClick();
        Screens.settle(100);
        assertFalse(new File(saved, "a.mp4").exists());
        assertEquals(2, list.getAdapter().getItemCount());
        // This second click on row 0 hits b.3gp, which moved up once a.mp4's row was removed;
        // c.webm must survive.
        button("imgDeleteVideo", 0).performClick();
        Screens.settle(100);
        assertFalse("the row now first", new File(saved, "b.3gp").exists());
        assertTrue(new File(saved, "c.webm").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsThatFileToWhatsapp() throws Exception {
        // Row 1 is b.3gp. The screen must start a result request with code 6, addressed to
        // WhatsApp, carrying the file as a file-provider URI with read permission granted.
        button("imgShareWhatsappListItem", 1).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        Uri uri = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.torvavel.video.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/EarnVideo/b.3gp"));
        assertTrue((sent.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
