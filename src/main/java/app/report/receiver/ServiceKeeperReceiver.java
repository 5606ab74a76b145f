/*
 * A TIME_TICK receiver that restarts AppUsageTracker each minute. It retires itself once the uuid
 * saved under receiver_uuid is no longer its own. registeredReceivers holds, by soft reference,
 * the receivers registered together with it, so they are unregistered along with it.
 */
package app.report.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.usage.tracker.AppUsageTracker;
import app.util.PrefsUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wakes every minute (TIME_TICK) while the app runs: resumes run-time tracking of pending task
 * apps. A keeper whose uuid is no longer the saved one belongs to an earlier registration; it
 * unregisters itself and the receivers registered with it, so no broadcast is handled twice.
 */
public final class ServiceKeeperReceiver extends BroadcastReceiver {
    /**
     * Soft references: a receiver that has already been collected is skipped, not unregistered.
     */
    public final List<SoftReference<BroadcastReceiver>> registeredReceivers = new ArrayList<>();
    /**
     * New for each instance, so every registration has its own identity to compare with the saved
     * value.
     */
    public final String receiverUuid = UUID.randomUUID().toString();

    @Override
    public void onReceive(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        if (!receiverUuid.equals(PrefsUtils.getInstance(app).getString("receiver_uuid"))) {
            for (SoftReference<BroadcastReceiver> reference : registeredReceivers) {
                BroadcastReceiver receiver = reference.get();
                if (receiver != null) {
                    app.unregisterReceiver(receiver);
                }
            }
            registeredReceivers.clear();
            app.unregisterReceiver(this);
            return;
        }
        // stops by itself when no run time is left to measure
        AppUsageTracker.getInstance().start();
    }
}
