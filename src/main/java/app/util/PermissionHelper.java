/*
 * Holds one permission request and sends it to whichever host was given. The answer arrives in
 * that host's onRequestPermissionsResult with the same requestCode.
 */
package app.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for a set of runtime permissions from an activity or, when there is none, a fragment.
 */
public final class PermissionHelper {
    public final Activity activity;
    public final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;

    public PermissionHelper(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void applyPermissions() {
        // The activity wins when both are set; with neither, nothing is asked.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
