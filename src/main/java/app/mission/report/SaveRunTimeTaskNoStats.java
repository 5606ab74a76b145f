/*
 * Stores one user's running-time record for a package with the same upsert as SaveRunTimeTask, but
 * without starting AppUsageTracker. An existing row found by user id and package name has all its
 * values replaced and is updated. Otherwise a new row carrying the key and the values is inserted.
 * ReportRunTimeHelper.save queues this task on the shared single-thread executor.
 */
package app.mission.report;

import app.cache.dao.AppRunningTimeDao;
import app.receiver.db.entity.AppRunningTime;

public final class SaveRunTimeTaskNoStats implements Runnable {
    public final String userId;
    public final String packageName;
    public final long ranTime;
    public final long targetTime;
    public final String reportId;
    public final long taskId;
    public final long adId;
    public final long stepId;
    public final int step;

    @Override
    public final void run() {
        try {
            AppRunningTimeDao appRunningTimeDao = new AppRunningTimeDao();
            AppRunningTime find = appRunningTimeDao.find(this.userId, this.packageName);
            if (find != null) {
                find.ranTime = this.ranTime;
                find.targetTime = this.targetTime;
                find.reportId = this.reportId;
                find.taskId = this.taskId;
                find.adId = this.adId;
                find.stepId = this.stepId;
                find.step = this.step;
                appRunningTimeDao.update(find);
                // Returning here stops the update path from falling through to the insert and
                // creating a second row for the same key.
                return;
            }
            // Reached only when no row exists for this user and package.
            find = new AppRunningTime();
            find.userId = this.userId;
            find.packageName = this.packageName;
            find.ranTime = this.ranTime;
            find.targetTime = this.targetTime;
            find.reportId = this.reportId;
            find.taskId = this.taskId;
            find.adId = this.adId;
            find.stepId = this.stepId;
            find.step = this.step;
            appRunningTimeDao.insert(find);
        } catch (Exception e) {
        }
    }

    public SaveRunTimeTaskNoStats(String userId, String packageName, long ranTime, long targetTime, String reportId, long taskId, long adId, long stepId, int step) {
        this.userId = userId;
        this.packageName = packageName;
        this.ranTime = ranTime;
        this.targetTime = targetTime;
        this.reportId = reportId;
        this.taskId = taskId;
        this.adId = adId;
        this.stepId = stepId;
        this.step = step;
    }
}
