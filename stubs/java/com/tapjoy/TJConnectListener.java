/*
 * Stand-in for the Tapjoy SDK (an ad service not served by any registry): the connect callback,
 * only the members the app calls.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
