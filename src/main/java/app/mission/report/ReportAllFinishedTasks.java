/*
 * Reports, through ReportRunTimeHelper.reportTask, every stored app running-time record for any
 * user whose run time has reached its target. Nothing happens unless a non-empty token is stored
 * in preferences, and any exception ends the scan.
 */
package app.mission.report;

import android.text.TextUtils;

import app.cache.dao.AppRunningTimeDao;
import app.receiver.db.entity.AppRunningTime;
import app.state.GlobalState;
import app.util.PrefsUtils;

public final class ReportAllFinishedTasks implements Runnable {
    public final ReportRunTimeHelper reporter;

    public ReportAllFinishedTasks(ReportRunTimeHelper reportRunTimeHelper) {
        this.reporter = reportRunTimeHelper;
    }

    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(PrefsUtils.Companion.getInstance(GlobalState.Companion.getInstance().getApplicationContext()).getString("token"))) {
                for (AppRunningTime appRunningTime : new AppRunningTimeDao().findAll()) {
                    // Equal values count as finished, e.g. ranTime 60000 with targetTime 60000 is
                    // reported.
                    if (appRunningTime.ranTime >= appRunningTime.targetTime) {
                        ReportRunTimeHelper.reportTask(this.reporter, appRunningTime);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
