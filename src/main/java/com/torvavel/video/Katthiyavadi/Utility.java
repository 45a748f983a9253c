/*
 * Static helpers shared by the screens: JSON parsing into Payment and ModelVideo lists, the
 * location of the saved-video folder, a WhatsApp share through FileProvider, the theme's clickable
 * background and a recursive search for video files. findVideos reads the disk directly, while
 * createFile and getSavedFolder only build paths. The JSON parsers throw on the first missing or
 * mistyped field rather than skipping it. No method keeps state between calls.
 */
package com.torvavel.video.Katthiyavadi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;

import com.torvavel.video.model.Payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Utility {
    /**
     * Matched against the lower-cased end of a file name, so "CLIP.MP4" counts as a video.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    /**
     * Payments from objects {"name":...,"amount":...}.
     */
    public static ArrayList<Payment> parseRecentPayment(JSONArray array) throws JSONException {
        ArrayList<Payment> list = new ArrayList<>();
        // An empty array yields an empty list. A missing "name" or "amount" throws JSONException,
        // and then no list is returned.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            list.add(new Payment(object.getString("name"), object.getString("amount")));
        }
        return list;
    }

    /**
     * Videos from objects {"title":...,"video_path":...,"thumb_image":...,"file_size":...}.
     */
    public static ArrayList<ModelVideo> parseVideosLetest(JSONArray array) throws JSONException {
        ArrayList<ModelVideo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getLong also accepts a numeric string such as "2048". A value that can't be read as
            // a number throws.
            list.add(new ModelVideo(object.getString("title"), object.getString("video_path"),
                    object.getString("thumb_image"), object.getLong("file_size")));
        }
        return list;
    }

    /**
     * The folder on external storage where the app keeps its saved videos.
     */
    public static File getSavedFolder() {
        // Only names the path. The folder is not created here.
        return new File(Environment.getExternalStorageDirectory(), "EarnVideo");
    }

    public static File createFile(String name) {
        // For "a.mp4" this gives the saved folder's path followed by "/a.mp4".
        return new File(getSavedFolder(), name);
    }

    /**
     * Sends the saved video of that name to WhatsApp, through the app's FileProvider so that the
     * other app may read it.
     */
    public static void shareVideo(Activity activity, int requestCode, String name) {
        // The authority must match a provider the app declares, named by the package name plus
        // ".fileprovider", and the file must lie under a path that provider exposes. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", createFile(name));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets WhatsApp read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Because the package is set, this throws ActivityNotFoundException when WhatsApp is not
        // installed.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The theme's selectableItemBackground, as a resource id.
     */
    public static int getClickableBG(Context context) {
        TypedValue value = new TypedValue();
        // The final true resolves references, so resourceId is the drawable behind the attribute.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return value.resourceId;
    }

    /**
     * Adds the video files under dir, in name order and walking its sub-folders, to list (title =
     * file name, no thumbnail).
     */
    public static void findVideos(File dir, ArrayList<ModelVideo> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or a non-directory, which ends this branch
        // quietly.
        if (files == null) {
            return;
        }
        // File sorts by path name, which on Android is case-sensitive, so "B.mp4" comes before
        // "a.mp4".
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                // Each subfolder is searched fully before the next entry, so a folder's videos
                // appear where the folder itself sorts.
                findVideos(file, list);
            } else if (isVideo(file.getName())) {
                // The size is read now, so later changes to the file are not reflected in the
                // entry.
                list.add(new ModelVideo(file.getName(), file.getAbsolutePath(), null, file.length()));
            }
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
