/*
 * Stand-in for the Tapjoy SDK (an ad service not served by any registry): connect() only, which
 * has no ad server to reach here, so it accepts any non-empty key at once and tells the listener.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {
    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  TJConnectListener listener) {
        boolean connected = context != null && sdkKey != null && !sdkKey.isEmpty();
        // Calls back before returning; Tapjoy's SDK calls back later, after its network connect.
        if (listener != null) {
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        }
        return connected;
    }
}
