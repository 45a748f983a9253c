/*
 * Holds two tests. The first places files of chosen sizes on external storage, grants the storage
 * permissions, opens Watch Video from home, and checks the listed names, sizes and played path.
 * The second calls VideoFileAdapter.getFileSize directly on temporary files. sized creates files
 * of an exact length without writing data, so sizes reach megabytes cheaply.
 */
package com.torvavel.video.Burager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.torvavel.video.CheesePaplet.CideoiActivity;
import com.torvavel.video.CheesePaplet.VideoFileAdapter;
import com.torvavel.video.Katthiyavadi.ModelVideo;
import com.torvavel.video.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Watch Video, opened from home's tile with the storage permissions granted, and VideoFileAdapter's
 * sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class ParthsnehalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the file empty through Screens.write, then setLength extends it to exactly length
     * bytes.
     */
    private static File sized(File dir, String path, long length) throws Exception {
        File file = Screens.write(dir, path, "");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    @Test
    public void listsTheVideoFilesWithTitleAndSizeAndATapPlaysOne() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The videos sit at the root, in Movies and in Movies/Trips, so subfolders must be
        // searched. doc.txt must not appear. Sizes 512, 1536 and 2*1048576 are expected to show as
        // 512B, 1.5KB and 2.0MB.
        sized(storage, "x.mp4", 512);
        File tapped = sized(storage, "Movies/y.mkv", 1536);
        sized(storage, "Movies/Trips/z.3gp", 2 * 1048576);
        sized(storage, "doc.txt", 10);
        HttpServer server = Screens.server(folder.getRoot());
        // Granted before launching, so the tile opens the list instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Screens.open(Screens.launch(), "Watch Video").get();

        List<String> texts = Screens.texts(Screens.screen(activity), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("[list of 3]",
                "x.mp4", "512B", "y.mkv", "1.5KB", "z.3gp", "2.0MB")));
        assertFalse(texts.contains("doc.txt"));

        // Tapping the row by its title must start CideoiActivity with the tapped file's absolute
        // path.
        Screens.tap(Screens.screen(activity), "y.mkv");
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(CideoiActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(tapped.getAbsolutePath(), ((ModelVideo) played.getSerializableExtra("video_id")).getVideoPath());
        server.stop(0);
    }

    @Test
    public void getFileSizeUsesStrictBinaryThresholdsAndRefusesWhatIsNoFile() throws Exception {
        VideoFileAdapter adapter =
                new VideoFileAdapter(RuntimeEnvironment.getApplication(), new ArrayList<ModelVideo>());
        File dir = folder.getRoot();
        // Thresholds are strict: exactly 1024 bytes stays "1024 B" and 1025 becomes "1 KiB".
        // Likewise 1048576 stays "1024 KiB" and 1572864 (1.5 * 1048576) becomes "1.5 MiB". These
        // units and spacing differ from the texts the list test expects.
        assertEquals("1024 B", adapter.getFileSize(sized(dir, "a", 1024)));
        assertEquals("1 KiB", adapter.getFileSize(sized(dir, "b", 1025)));
        assertEquals("1.5 KiB", adapter.getFileSize(sized(dir, "c", 1536)));
        assertEquals("1024 KiB", adapter.getFileSize(sized(dir, "d", 1048576)));
        assertEquals("1.5 MiB", adapter.getFileSize(sized(dir, "e", 1572864)));
        // A directory and a nonexistent path must both throw IllegalArgumentException; returning
        // any value fails the test.
        for (File notAFile : new File[]{dir, new File(dir, "missing")}) {
            try {
                adapter.getFileSize(notAFile);
                fail(notAFile + " is no file");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
