/*
 * Stand-in for the unserved permissions library: it really checks the permissions. When all are
 * granted the handler's onGranted runs; otherwise the activity asks the user for the missing ones
 * and onGranted does not run (the user taps again once granted).
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    static final int REQUEST_CODE = 6739;

    /**
     * rationale goes unused here; the library shows it in a dialog.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else {
            // context must be an Activity here; the library asks through its own activity and
            // reports denials.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Titles of the library's rationale and settings dialogs, which this stand-in does not show. */
    public static class Options {
        public Options setSettingsDialogTitle(String title) {
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            return this;
        }
    }
}
