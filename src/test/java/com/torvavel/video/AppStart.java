/*
 * Drives the app end to end as a scripted session. start prepares the server, optional storage
 * files and permissions, and launches the first activity. It then passes each step to act, and
 * calls report after each one. The activities deque is the shared state: act pushes every activity
 * it sees started and pops finished ones, so its top is both the screen report captures and the
 * one the next step acts on. shots numbers the PNG files, and lastToast keeps one toast from being
 * printed twice.
 */
package com.torvavel.video;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.stream.Stream;

/**
 * The app's start (see README): the web API stand-in on its sample data (-Ddata=DIR for other data),
 * then the launcher activity from the manifest's MAIN/LAUNCHER intent under Robolectric. Prints the
 * texts of each screen and writes it to target/screen-N.png.
 * -Dtap=a,b,... then acts in the screen in front, one step after another: a view's id name, text or
 * content description taps it; scroll:ID scrolls it down; pull:ID pulls it down to refresh; back
 * presses back. -Dstorage=DIR copies DIR into external storage first; -Dgrant=true grants storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Stack of live activities, newest on top; the launcher activity is pushed first.
     */
    private final Deque<Activity> activities = new ArrayDeque<>();
    private int shots;
    private String lastToast;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.server(new File(System.getProperty("data", "stubs/webapi/data")));
        // An empty or absent property skips the copy. Files.walk visits the root first and each
        // directory before its contents, so directories exist before files are copied into them.
        if (!System.getProperty("storage", "").isEmpty()) {
            Path from = Paths.get(System.getProperty("storage"));
            Path to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Maps each source path to the same relative place under external storage; for
                    // example DIR/Movies/a.mp4 lands at Movies/a.mp4, and DIR itself maps to the
                    // storage root.
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        if (Boolean.getBoolean("grant")) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activities.push(Screens.launch());
        Screens.settle(1500);
        report("start");
        // An absent -Dtap splits into one empty step, which is skipped, so only the start screen
        // is reported; blanks from doubled commas are skipped too.
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            act(step.trim());
            report(step.trim());
        }
    }

    /**
     * Acts on the top activity. Afterwards every activity started in the meantime is pushed in
     * start order, so a chain of launches ends with the last one on top.
     */
    private void act(String step) throws Exception {
        Activity activity = activities.peek();
        View screen = Screens.screen(activity);
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.startsWith("scroll:")) {
            // substring(7) drops the "scroll:" prefix; the first matching view is scrolled down by
            // a distance large enough to reach the end of any list.
            Screens.find(screen, step.substring(7), new ArrayList<View>()).get(0).scrollBy(0, 100000);
        } else if (step.startsWith("pull:")) {
            // substring(5) drops the "pull:" prefix.
            Screens.pull(Screens.find(screen, step.substring(5), new ArrayList<View>()).get(0));
        } else {
            Screens.tap(screen, step);
        }
        Screens.settle(1500);
        Intent next;
        // Drains Robolectric's queue of started intents. Intents with a component are started and
        // pushed; the others are only printed, since they would go to another app.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                activities.push(Screens.start(next).get());
                Screens.settle(1500);
            } else {
                System.out.println("-> sent to another app: " + next + " " + next.getExtras());
            }
        }
        String asked = shadowOf(activity).getLastRequestedPermission() != null
                ? String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions) : null;
        if (asked != null) {
            System.out.println("-> asked the user for " + asked);
        }
        // Pops finished activities, so after back or finish the screen beneath becomes the top
        // again.
        while (activities.peek().isFinishing()) {
            activities.pop();
        }
    }

    private void report(String step) throws Exception {
        Activity activity = activities.peek();
        View screen = Screens.screen(activity);
        // shots++ numbers the files from 0 in order: start writes screen-0.png and the first step
        // writes screen-1.png.
        File png = new File("target/screen-" + shots++ + ".png");
        // The bitmap takes the root view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== after " + step + ": " + activity.getClass().getSimpleName() + " \"" + activity.getTitle()
                + "\" (" + png + ")");
        System.out.println("   " + String.join(" | ", Screens.texts(screen, new ArrayList<String>())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Instances of plain Dialog are skipped, for example the KProgressHUD spinner; subclasses
        // such as alert dialogs are printed.
        if (dialog != null && dialog.isShowing() && dialog.getClass() != Dialog.class) {
            System.out.println("   dialog: " + String.join(" | ",
                    Screens.texts(dialog.getWindow().getDecorView(), new ArrayList<String>())));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Robolectric keeps the latest toast across steps, so a toast is printed only when its
        // text differs from the one seen at the previous report.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
        }
        lastToast = toast;
    }
}
