/*
 * Upserts one user's running-time record for a package and then starts AppUsageTracker. The
 * existing row is looked up by user id and package name. If it is found, every tracked field is
 * overwritten and the row is updated; otherwise a new row is built from the same values and
 * inserted. ReportRunTimeHelper.saveData queues this task on its single-thread executor, so saves
 * for the same package apply in order.
 */
package app.mission.report;

import app.cache.dao.AppRunningTimeDao;
import app.receiver.db.entity.AppRunningTime;
import app.usage.tracker.AppUsageTracker;

public final class SaveRunTimeTask implements Runnable {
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
            // userId and packageName form the lookup key and are set only on a new row.
            if (find != null) {
                find.ranTime = this.ranTime;
                find.targetTime = this.targetTime;
                find.reportId = this.reportId;
                find.taskId = this.taskId;
                find.adId = this.adId;
                find.stepId = this.stepId;
                find.step = this.step;
                appRunningTimeDao.update(find);
            } else {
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
            }
            // Tracking starts only after the write succeeds; an exception in find, update or
            // insert skips it.
            AppUsageTracker.getInstance().start();
        } catch (Exception e) {
        }
    }

    public SaveRunTimeTask(String userId, String packageName, long ranTime, long targetTime, String reportId, long taskId, long adId, long stepId, int step) {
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
