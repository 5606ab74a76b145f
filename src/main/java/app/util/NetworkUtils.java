/*
 * Reduces the active network to none, Wi-Fi or mobile, both as an enum and as a lowercase string.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public enum NetworkStatus { NO_NETWORK, WIFI, MOBILE }

    private NetworkUtils() {
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NO_NETWORK;
        }
        // Any other connected type, such as ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
    }

    /** The status as sent to the server: "none", "wifi" or "mobile". */
    public static String getNetworkType(Context context) {
        NetworkStatus status = getNetworkStatus(context);
        // name().toLowerCase() turns WIFI into "wifi" and MOBILE into "mobile", using the default
        // locale.
        return status == NetworkStatus.NO_NETWORK ? "none" : status.name().toLowerCase();
    }
}
