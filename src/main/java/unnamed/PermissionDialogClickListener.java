/*
 * Handles button presses on permission dialogs by acting on a PermissionHelper: asking for the
 * permissions again, opening this app's page in the system settings, or finishing the host
 * activity. The constructor stores an integer kind and the helper as an untyped target, and
 * onClick switches on kind. The pressed button passed as which is never read, so the action
 * depends only on the kind the listener was built with.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.util.PermissionHelper;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the action in onClick; values other than 0, 1 and 2 make a click throw a
     * NullPointerException via throw null.
     */
    public final int kind;
    /**
     * Cast to PermissionHelper in every handled case, so it must be one.
     */
    public final Object target;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        // Stays null unless case 1 finds a package name.
        String packageName = null;
        switch (kind) {
            default: {
                throw null;
            }
            // Close the hosting activity
            case 2: {
                final Activity activity = ((PermissionHelper)this.target).activity;
                // A helper holding only a fragment has no activity here, so the click does
                // nothing.
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            // Open the app's details page in the system settings
            case 1: {
                final PermissionHelper permissionHelper = (PermissionHelper)this.target;
                try {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("package:");
                    final Activity activity2 = permissionHelper.activity;
                    String packageName2;
                    // The activity is preferred; the fragment's context is consulted only when
                    // there is no activity or the activity reports no package name.
                    if (activity2 != null && (packageName2 = activity2.getPackageName()) != null) {
                        packageName = packageName2;
                    }
                    else {
                        final Fragment fragment = permissionHelper.fragment;
                        if (fragment != null) {
                            final Context context = fragment.getContext();
                            if (context != null) {
                                packageName = context.getPackageName();
                            }
                        }
                    }
                    // If neither source yields a name, StringBuilder appends the text null, giving
                    // the URI package:null.
                    sb.append(packageName);
                    final Uri parse = Uri.parse(sb.toString());
                    final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", parse);
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The activity launches the intent when present, otherwise the fragment does,
                    // both with request code 10000; with neither, nothing starts.
                    if (permissionHelper.activity == null) {
                        final Fragment fragment2 = permissionHelper.fragment;
                        if (fragment2 != null) {
                            fragment2.startActivityForResult(intent, 10000);
                        }
                    }
                    else {
                        permissionHelper.activity.startActivityForResult(intent, 10000);
                    }
                }
                catch (Throwable t) {
                    // Any failure, such as no activity able to handle the intent, is logged with
                    // an empty message instead of propagating out of the dialog click.
                    Log.e("PermissionHelper", "", t);
                }
                return;
            }
            // Request the permissions again
            case 0: {
                ((PermissionHelper)this.target).applyPermissions();
            }
        }
    }

    public PermissionDialogClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
