/*
 * Shows short or long toasts from text or a string resource. showToast is the short form, and the
 * resource overloads resolve the text through the given context before delegating to the text
 * versions.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        showShortToast(context, text);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        // getString throws if resId is not a string resource.
        showShortToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }
}
