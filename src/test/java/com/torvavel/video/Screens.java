/*
 * Drives the app under Robolectric for tests. server starts a local HTTP server that answers the
 * app's web API from a data folder and routes the JVM's HTTP traffic through it. launch and start
 * build activities, and open, tap and pull act on the screen. settle is the step to call after
 * each action: it runs the main looper with the clock moving so posted work and responses land,
 * and it waits while a plain Dialog, taken as the loading spinner, shows. find and texts walk the
 * view tree depth first, and volleyThreads counts live threads whose class is in Volley's package.
 */
package com.torvavel.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import webapi.WebApiServer;

/** What the start and the tests share: the web API stand-in, the app's launch, idling and taps. */
public class Screens {

    /** Starts the web API stand-in on a free port with data, as the JVM's HTTP proxy. */
    public static HttpServer server(File data) throws Exception {
        // Facebook's SDK needs this before its first load under Robolectric (see the build notes).
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Port 0 lets the OS pick a free port. WebApiServer.start points http.proxyHost and
        // http.proxyPort at this server, so it has to run before the app sends its first request.
        return WebApiServer.start(0, data);
    }

    /** Writes text to the file at path under dir, making its folders. */
    public static File write(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        // mkdirs on the parent lets path carry folders, such as home/1.json.
        file.getParentFile().mkdirs();
        // Files.write with no options creates or truncates, so an existing file is replaced.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A page of the web API's videos, one for each title, each playing from videos.example/TITLE.mp4. */
    public static String videos(String... titles) {
        StringBuilder page = new StringBuilder("[");
        for (String title : titles) {
            // After "[" the length is 1, so only the first entry gets no comma: videos("a", "b")
            // gives [{"title":"a",...},{"title":"b",...}], and videos() gives [].
            page.append(page.length() > 1 ? "," : "").append("{\"title\":\"").append(title)
                    .append("\",\"video_path\":\"http://videos.example/").append(title)
                    .append(".mp4\",\"thumb_image\":\"http://videos.example/t.png\",\"file_size\":1000}");
        }
        return page.append("]").toString();
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // get() returns the activity after start has run it through setup. The controller is
        // dropped, so it can't be used to pause or destroy this activity later.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** Creates, starts and resumes the app's activity that intent names. */
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit; an implicit
        // intent has no component here. asSubclass throws ClassCastException if the named class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in order, so the activity is
        // on screen when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps name in activity, then starts the app's activity that the tap started. */
    public static ActivityController<? extends Activity> open(Activity activity, String name) throws Exception {
        tap(screen(activity), name);
        // The short settle lets the work the click posts run, so the next activity has been
        // requested before it is read.
        settle(300);
        // Robolectric records startActivity without starting anything, and getNextStartedActivity
        // pops that intent. If the tap started nothing, it is null and start fails on it.
        ActivityController<? extends Activity> next = start(shadowOf(activity).getNextStartedActivity());
        // The longer settle gives the new screen's loads time to finish and its spinner time to
        // close.
        settle(1000);
        return next;
    }

    /**
     * Runs the main looper, with the clock moving, for at least the given time and until no loading
     * spinner shows (20 s at most).
     */
    public static void settle(long millis) throws InterruptedException {
        // There are two clocks: until is on SystemClock, which idleFor moves forward, and deadline
        // is wall time, so a spinner that never hides still ends the loop after 20 s. For example,
        // settle(300) with no spinner runs six 50 ms steps.
        long until = SystemClock.uptimeMillis() + millis;
        long deadline = System.currentTimeMillis() + 20000;
        while ((SystemClock.uptimeMillis() < until || spinnerShowing()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets background threads, such as Volley's or the HTTP server's,
            // post their results to the main looper between steps.
            Thread.sleep(10);
        }
    }

    static boolean spinnerShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exact class check lets only a plain Dialog count as the spinner, so subclasses such
        // as AlertDialog never hold settle.
        return dialog != null && dialog.getClass() == Dialog.class && dialog.isShowing();
    }

    /** The views under root whose id name, text or content description is name, in tree order. */
    public static List<View> find(View root, String name, List<View> found) {
        // A view without an id has a negative id (NO_ID), so only positive ids are looked up as
        // resource names.
        String id = root.getId() > 0 ? root.getResources().getResourceEntryName(root.getId()) : null;
        CharSequence text = root instanceof TextView ? ((TextView) root).getText() : null;
        // isShown needs this view and all its ancestors to be visible and attached, so views under
        // a hidden parent never match, though the walk still visits them.
        if (root.isShown() && (name.equals(id) || name.equals(String.valueOf(text))
                || name.equals(String.valueOf(root.getContentDescription())))) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            // Children go in index order, so matches come depth first in tree order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), name, found);
            }
        }
        return found;
    }

    /** Clicks the first view under root named name (or its nearest clickable parent). */
    public static void tap(View root, String name) {
        List<View> views = find(root, name, new ArrayList<View>());
        if (views.isEmpty()) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        // The first match in tree order wins. If it is not clickable, for example a TextView
        // inside a list row, the loop climbs to the nearest clickable parent. With none, it stops
        // at the topmost View, because the decor view's parent is not a View.
        View view = views.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Drags down from the top of a pull-to-refresh layout, as a finger pulling to refresh. Robolectric
     * runs the spinner's view animation but, drawing nothing, never ends it: this ends it, as a
     * device's drawing would.
     */
    public static void pull(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The down event is at y 10, then 34 moves follow every 30 px down to y 1000 (10, 40, ...,
        // 1000), with event times following y in ms. The 990 px drag is what counts as a pull to
        // refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 1000; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        settle(300);
        // onAnimationEnd is protected on View, hence the reflection. It is called on each
        // ImageView child, which in SwipeRefreshLayout is the spinner circle, and its animation
        // listener is what goes on to call the refresh listener. The cast in the loop means view
        // must be a ViewGroup.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i) instanceof ImageView) {
                end.invoke(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts that show under root, in tree order. */
    public static List<String> texts(View root, List<String> out) {
        // A hidden view ends the walk of its whole subtree.
        if (!root.isShown()) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        // A VideoView and a RecyclerView add a bracketed marker, such as "[video PATH playing]" or
        // "[list of 3]", so one list of strings describes the screen. The list count is the
        // adapter's item count, not the number of rows laid out.
        if (root instanceof VideoView) {
            out.add("[video " + shadowOf((VideoView) root).getVideoPath() + (((VideoView) root).isPlaying() ? " playing]" : "]"));
        }
        if (root instanceof RecyclerView) {
            // A shown RecyclerView must have an adapter, or this line throws.
            out.add("[list of " + ((RecyclerView) root).getAdapter().getItemCount() + "]");
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** How many of Volley's request queue threads are running. */
    public static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // getAllStackTraces covers live threads, and matching on the thread's class package
            // counts Volley's own threads and no others.
            count += thread.getClass().getName().startsWith("com.android.volley.") && thread.isAlive() ? 1 : 0;
        }
        return count;
    }

    /**
     * The decor view is the root of the activity's window. A dialog has its own window, so its
     * views are not under it.
     */
    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
