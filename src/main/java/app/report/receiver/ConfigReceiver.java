/*
 * On a connectivity broadcast, checks the current network. If any network is up, it queues a
 * ReportAllFinishedTasks on ReportRunTimeHelper's single thread.
 */
package app.report.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mission.report.ReportAllFinishedTasks;
import app.mission.report.ReportRunTimeHelper;
import app.util.NetworkUtils;

/**
 * Network changes (CONNECTIVITY_CHANGE): once connected, the run times that reached their target
 * and are not yet reported are sent.
 */
public final class ConfigReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both WIFI and MOBILE pass; only NO_NETWORK skips the work, so a broadcast for a
        // disconnect does nothing.
        if (NetworkUtils.getNetworkStatus(context) != NetworkUtils.NetworkStatus.NO_NETWORK) {
            ReportRunTimeHelper helper = ReportRunTimeHelper.get();
            helper.singleExecutor.execute(new ReportAllFinishedTasks(helper));
        }
    }
}
