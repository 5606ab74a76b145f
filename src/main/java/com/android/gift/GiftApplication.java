/*
 * At process start, hands the application context to the global state, starts the event logger,
 * creates the shared API client and registers the app's receivers, in that order.
 */
package com.android.gift;

import android.app.Application;

import app.analytics.event.EventLogger;
import app.api.ApiClient;
import app.receiver.ReceiverRegistry;
import app.state.GlobalState;

/**
 * Starts the app-wide parts once, before any screen.
 */
public final class GiftApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GlobalState.getInstance().setApplicationContext(this);
        EventLogger.getInstance().init(this);
        ApiClient.instance = new ApiClient(this);
        ReceiverRegistry.register(this);
    }
}
