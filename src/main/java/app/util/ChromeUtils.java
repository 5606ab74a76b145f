/*
 * Opens a link in one browser app by fixing the package of a VIEW intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class ChromeUtils {
    private ChromeUtils() {
    }

    /** Opens the link in the Chrome app; false when the link is empty or Chrome cannot take it. */
    public static boolean openInChrome(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With the package set, no other browser is offered; resolveActivity returning null means
        // that app is missing or cannot take the link, and the method returns false instead of
        // throwing.
        intent.setPackage("com.android.chrome");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
