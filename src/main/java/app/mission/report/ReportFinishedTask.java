/*
 * Checks one user's stored running-time record for one package and reports it through
 * ReportRunTimeHelper.reportTask once ranTime has reached targetTime.
 */
package app.mission.report;

import android.text.TextUtils;

import app.cache.dao.AppRunningTimeDao;
import app.receiver.db.entity.AppRunningTime;
import app.state.GlobalState;
import app.util.PrefsUtils;

public final class ReportFinishedTask implements Runnable {
    public final ReportRunTimeHelper reporter;
    public final String userId;
    public final String packageName;

    public ReportFinishedTask(ReportRunTimeHelper reportRunTimeHelper, String userId, String packageName) {
        this.reporter = reportRunTimeHelper;
        this.userId = userId;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        try {
            // Without a stored token nothing is looked up or sent.
            if (!TextUtils.isEmpty(PrefsUtils.Companion.getInstance(GlobalState.Companion.getInstance().getApplicationContext()).getString("token"))) {
                AppRunningTime runningTime = new AppRunningTimeDao().find(this.userId, this.packageName);
                // A missing row, or ranTime below targetTime, leaves the record as it is for a
                // later check.
                if (runningTime != null && runningTime.ranTime >= runningTime.targetTime) {
                    ReportRunTimeHelper.reportTask(this.reporter, runningTime);
                }
            }
        } catch (Exception e) {
        }
    }
}
