/*
 * Tests the launcher's home screen. The home helper writes the given payments JSON into a
 * temporary folder, starts the server on it, and launches. The tests then read the screen's texts
 * or the offline view's visibility. They cover the tiles and payments list, which screen and
 * transition each tile opens, and the storage permission request behind Watch Video. They also
 * cover failure and retry of the payments fetch, bad JSON, the request queue on a refetch, and
 * saveddd.newInstance's arguments.
 */
package com.torvavel.video.Pixzaaa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.torvavel.video.R;
import com.torvavel.video.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen, as the launcher activity shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * All eight tile labels. The tile test opens six of them by text and checks Full Screen Video
     * and Watch Video separately.
     */
    private static final List<String> TILES = Arrays.asList("Best Offer", "Watch Video", "Invite & Share",
            "Give Rate", "Full Screen Video", "Latest", "Duet Video", "My Download");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity home(String payments) throws Exception {
        Screens.write(folder.getRoot(), "payments.json", payments);
        Screens.server(folder.getRoot());
        Activity home = Screens.launch();
        Screens.settle(500);
        return home;
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(Screens.screen(activity), new ArrayList<String>());
    }

    private static int offline(Activity activity) {
        return activity.findViewById(R.id.llInternetNetwork).getVisibility();
    }

    @Test
    public void openingHomeListsTheServersPaymentsUnderItsEightTiles() throws Exception {
        // Two payments must show both names and amounts as a two-item list, with the offline view
        // gone.
        Activity home = home("[{\"name\":\"Nia\",\"amount\":\"Rs 9\"},{\"name\":\"Om\",\"amount\":\"Rs 4\"}]");
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(TILES));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("[list of 2]", "Nia", "Rs 9", "Om", "Rs 4")));
        assertEquals(View.GONE, offline(home));
    }

    @Test
    public void eachTileOpensItsScreenTitledByTheTile() throws Exception {
        Activity home = home("[]");
        String[] tiles = {"Best Offer", "Invite & Share", "Give Rate", "Latest", "Duet Video", "My Download"};
        for (String tile : tiles) {
            assertEquals(tile, Screens.open(home, tile).get().getTitle().toString());
        }
        // My Download, the last tile opened, must enter with pull_in_left; Watch Video, once
        // permitted, uses slide_in_left instead.
        assertEquals(R.anim.pull_in_left, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        // Full Screen Video is checked by its class, parthupatel, not by its title.
        assertEquals("parthupatel", Screens.open(home, "Full Screen Video").get().getClass().getSimpleName());

        // Without storage permissions the tap only requests them: the started intent is the
        // permission request action, not the list screen.
        Screens.tap(Screens.screen(home), "Watch Video");
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        assertEquals("not Parthsnehal but the permission request", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("Watch Video", Screens.open(home, "Watch Video").get().getTitle().toString());
        assertEquals(R.anim.slide_in_left, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void failingServerShowsTheOfflineViewWhoseImageFetchesWhenConnectedElseAlerts() throws Exception {
        // Starting the server and stopping it at once makes the first fetch fail, so the offline
        // view shows.
        Screens.server(folder.getRoot()).stop(0);
        Activity home = Screens.launch();
        Screens.settle(500);
        assertEquals(View.VISIBLE, offline(home));

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, clicking the offline image must open an alert with the app name
        // and the no_internet text instead of fetching.
        shadowOf(manager).setActiveNetworkInfo(null);
        home.findViewById(R.id.imgInternetNetwork).performClick();
        List<String> alert = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(alert.toString(), alert.containsAll(Arrays.asList(home.getString(R.string.app_name),
                home.getString(R.string.no_internet))));

        // With the network restored and a fresh server holding one payment, the same click must
        // fetch, hide the offline view and list Nia.
        shadowOf(manager).setActiveNetworkInfo(network);
        Screens.write(folder.getRoot(), "payments.json", "[{\"name\":\"Nia\",\"amount\":\"Rs 9\"}]");
        Screens.server(folder.getRoot());
        home.findViewById(R.id.imgInternetNetwork).performClick();
        Screens.settle(500);
        assertEquals(View.GONE, offline(home));
        assertTrue(texts(home).contains("Nia"));
    }

    @Test
    public void badJsonShowsTheOfflineView() throws Exception {
        // A payment without an amount must count as a bad reply, the same as text that isn't JSON.
        Activity home = home("[{\"name\":\"Nia\"}]");
        assertEquals("a payment without amount", View.VISIBLE, offline(home));
        Screens.write(folder.getRoot(), "payments.json", "[");
        home.findViewById(R.id.imgInternetNetwork).performClick();
        Screens.settle(500);
        assertEquals("not JSON", View.VISIBLE, offline(home));
    }

    @Test
    public void fetchingAgainKeepsOneQueueAndAReplyWithoutDataEmptiesTheShownList() throws Exception {
        Activity home = home("[{\"name\":\"Nia\",\"amount\":\"Rs 9\"}]");
        int threads = Screens.volleyThreads();
        // A second server answers every path with {}, which has no payments in it; the test relies
        // on http.proxyPort pointing at it to make the refetch get this reply.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            // Length 2 is the byte count of {}.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        bare.start();
        System.setProperty("http.proxyPort", String.valueOf(bare.getAddress().getPort()));
        ((saveddd) ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0)).getVideoOnline();
        Screens.settle(500);
        bare.stop(0);
        // The same Volley thread count shows the refetch reused the queue.
        assertEquals(threads, Screens.volleyThreads());
        List<String> texts = texts(home);
        // A reply without data must empty the shown list, leaving [list of 0] with Nia gone.
        assertTrue(texts.toString(), texts.contains("[list of 0]") && !texts.contains("Nia"));
    }

    @Test
    public void newInstanceKeepsBothValuesInTheArguments() {
        // newInstance must store its two values under param1 and param2 in the fragment's
        // arguments.
        saveddd fragment = saveddd.newInstance("one", "two");
        assertEquals("one", fragment.getArguments().getString("param1"));
        assertEquals("two", fragment.getArguments().getString("param2"));
    }
}
