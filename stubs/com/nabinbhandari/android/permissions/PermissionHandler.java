/*
 * Stand-in for the unserved permissions library's PermissionHandler.
 */
package com.nabinbhandari.android.permissions;

/**
 * An interface here; the library's is an abstract class with denial callbacks.
 */
public interface PermissionHandler {
    /** Runs only when every permission asked for is granted. */
    void onGranted();
}
