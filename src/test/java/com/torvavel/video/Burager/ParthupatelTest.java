/*
 * Tests the screen that home's llFullScreenVideo tile opens, class parthupatel. It covers paging
 * of the video grid, the offline view, the points button, playing a card, and pull to refresh.
 * setUp writes two JSON files of titles under home/ in the temporary folder and starts the server
 * on it. Tests rewrite those files mid-test to change what the next fetch returns, and each action
 * that fetches is followed by Screens.settle before asserting.
 */
package com.torvavel.video.Burager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Watch Video & Earn More, opened from home's Full Screen Video tile. */
@RunWith(RobolectricTestRunner.class)
public class ParthupatelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        data = folder.getRoot();
        // Two consecutive pages of six and three items; the number after them has no file.
        Screens.write(data, "home/34242435.json", Screens.videos("a1", "a2", "a3", "a4", "a5", "a6"));
        Screens.write(data, "home/34242436.json", Screens.videos("b1", "b2", "b3"));
        server = Screens.server(data);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ActivityController<? extends Activity> open() throws Exception {
        // Opens the screen by the tile's view id name rather than by its text.
        return Screens.open(Screens.launch(), "llFullScreenVideo");
    }

    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void gridShowsTheFirstPageAndScrollingToItsEndAppendsTheNext() throws Exception {
        Activity activity = open().get();
        RecyclerView grid = grid(activity);
        assertEquals(6, grid.getAdapter().getItemCount());
        for (String title : Screens.texts(grid, new ArrayList<String>())) {
            assertTrue(title, title.matches("a\\d\\.mp4|\\[list of 6]"));
        }

        // Volley thread count before paging; an equal count afterwards shows the screen reused one
        // request queue.
        int threads = Screens.volleyThreads();
        // Scrolling to the end loads the next page: 6 + 3 = 9 items.
        grid.scrollBy(0, 100000);
        Screens.settle(500);
        assertEquals(9, grid.getAdapter().getItemCount());
        // Scrolling up and back to the end asks for 34242437, which has no file, so the count
        // stays 9.
        grid.scrollBy(0, -100000);
        grid.scrollBy(0, 100000);
        Screens.settle(500);
        assertEquals("page 34242437 is empty", 9, grid.getAdapter().getItemCount());
        assertEquals("one request queue", threads, Screens.volleyThreads());
    }

    @Test
    public void badResponseShowsTheOfflineViewWhoseImageFetchesAgain() throws Exception {
        // A body that isn't JSON must show llInternetNetwork and hide the grid.
        Screens.write(data, "home/34242435.json", "<html>busy</html>");
        Activity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llInternetNetwork).getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());

        // The file is rewritten before clicking the offline image, so the fetch it triggers
        // returns two items.
        Screens.write(data, "home/34242435.json", Screens.videos("c1", "c2"));
        activity.findViewById(R.id.imgInternetNetwork).performClick();
        Screens.settle(500);
        assertEquals(View.GONE, activity.findViewById(R.id.llInternetNetwork).getVisibility());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void pointsButtonShowsTheStoredPointsOnEveryStartAndUpGoesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Points come from SharedPreferences "88", key "point". Changing the value while stopped
        // and then restarting must show the new value, so the button is refreshed when the
        // activity returns, not only when it is created.
        app.getSharedPreferences("88", 0).edit().putString("point", "120").commit();
        ActivityController<? extends Activity> controller = open();
        Button points = (Button) controller.get().findViewById(R.id.btnPoint);
        assertEquals("120", points.getText().toString());

        controller.pause().stop();
        app.getSharedPreferences("88", 0).edit().putString("point", "135").commit();
        controller.restart().start().resume();
        assertEquals("135", points.getText().toString());

        // "Navigate up" is the toolbar up button's content description; tapping it must finish the
        // activity.
        Screens.tap(Screens.screen(controller.get()), "Navigate up");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void tappingACardPlaysItsVideoWhicheverAdsTakeTheirTurn() throws Exception {
        // The screen is opened twice and two cards are tapped each time; every tap must still play
        // that card's own video.
        for (int creation = 0; creation < 2; creation++) {
            Activity activity = open().get();
            for (int tap = 0; tap < 2; tap++) {
                RecyclerView grid = grid(activity);
                View card = grid.getChildAt(tap).findViewById(R.id.layoutItemClicked);
                String title = ((android.widget.TextView) grid.getChildAt(tap).findViewById(R.id.tvTitle)).getText().toString();
                card.performClick();
                Screens.settle(300);
                Intent played = shadowOf(activity).getNextStartedActivity();
                assertEquals(CideoiActivity.class.getName(), played.getComponent().getClassName());
                ModelVideo video = (ModelVideo) played.getSerializableExtra("video_id");
                assertEquals("http://videos.example/" + title, video.getVideoPath());

                // Starts the player with the same intent and checks that its VideoView, the first
                // child of content, got that path and is playing.
                Activity player = Screens.start(played).get();
                VideoView view = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
                assertEquals(video.getVideoPath(), shadowOf(view).getVideoPath());
                assertTrue(view.isPlaying());
            }
        }
    }

    @Test
    public void pullFetchesTheListAgainOrClearsItWhenOffline() throws Exception {
        parthupatel activity = (parthupatel) open().get();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) activity.findViewById(R.id.mPullToRefresh);
        // This first scroll loads 34242436, so the grid holds 9 items before the pull.
        grid(activity).scrollBy(0, 100000);
        Screens.settle(500);
        // After the rewrite, a pull must replace the grid with the first file's 5 d titles rather
        // than append them.
        Screens.write(data, "home/34242435.json", Screens.videos("d1", "d2", "d3", "d4", "d5"));
        Screens.write(data, "home/34242437.json", Screens.videos("e1"));
        Screens.pull(pull);
        Screens.settle(300);
        assertEquals(5, grid(activity).getAdapter().getItemCount());
        for (String title : Screens.texts(grid(activity), new ArrayList<String>())) {
            assertTrue(title, title.matches("d\\d\\.mp4|\\[list of 5]"));
        }
        // The indicator is expected to still spin right after the reply and to stop within the
        // next 4.5 seconds.
        assertTrue(pull.isRefreshing());
        Screens.settle(4500);
        assertFalse(pull.isRefreshing());
        grid(activity).scrollBy(0, 100000);
        Screens.settle(500);
        // 6 = 5 + e1 from 34242437, not 5 + 3 from 34242436: after the pull reloads 34242435, the
        // next scroll continues after the page that was loaded before the pull.
        assertEquals("scrolling loads the next page", 6, grid(activity).getAdapter().getItemCount());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a pull must empty the grid at once, show the offline view and
        // toast the message, all without a settle.
        shadowOf(manager).setActiveNetworkInfo(null);
        Screens.pull(pull);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llInternetNetwork).getVisibility());
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
    }
}
