package app.mission.report;

import android.text.TextUtils;

import app.cache.dao.InstallTaskInfoDao;
import app.receiver.db.entity.InstallTaskInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the install_task_info rows: which task step waits for a package to be installed. The
 * writes run in order on one background thread.
 */
public final class ReportPkgHelper {
    public static final Companion companion = new Companion();
    public static ReportPkgHelper instance;
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public static ReportPkgHelper get() {
        return companion.getInstance();
    }

    /** Inserts or overwrites the row of this user and package; an empty user or package is dropped. */
    public final void save(final String userId, final String packageName, final String reportId, final long taskId,
                           final long adId, final long stepId, final int step) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return;
        }
        singleExecutor.execute(() -> {
            InstallTaskInfoDao dao = new InstallTaskInfoDao();
            InstallTaskInfo info = dao.find(userId, packageName);
            boolean isNew = info == null;
            if (isNew) {
                info = new InstallTaskInfo();
                info.userId = userId;
                info.packageName = packageName;
            }
            info.reportId = reportId;
            info.taskId = taskId;
            info.adId = adId;
            info.stepId = stepId;
            info.step = step;
            if (isNew) {
                dao.insert(info);
            } else {
                dao.update(info);
            }
        });
    }

    public static final class Companion {
        public final synchronized ReportPkgHelper getInstance() {
            if (instance == null) {
                instance = new ReportPkgHelper();
            }
            return instance;
        }
    }
}
