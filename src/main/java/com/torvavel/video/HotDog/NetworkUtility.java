/*
 * Two stateless static helpers for connectivity. One asks ConnectivityManager whether the active
 * network is connected. The other shows a titled message dialog with a single OK button.
 */
package com.torvavel.video.HotDog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class NetworkUtility {

    /**
     * Whether the active network is connected.
     */
    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static void showAlertDialog(Activity activity, String message, String title) {
        // The dialog uses the activity's theme. Its OK button has no listener, so pressing it only
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
