/*
 * Stores, per user and package, the intent to open and the task step it belongs to, for use once
 * that package is installed. save runs on the instance's single thread. The install receiver
 * queues its launch and cleanup tasks on that same thread, so those tasks see the rows in the
 * order they were written. The single instance comes from get().
 */
package app.mission.task;

import android.text.TextUtils;

import app.cache.dao.PackageIntentDao;
import app.receiver.db.entity.PackageIntent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the package_intent rows: the app to open (and how) once its install is seen. The writes
 * run in order on one background thread.
 */
public final class PackageTaskExecutor {
    public static final Companion companion = new Companion();
    public static PackageTaskExecutor instance;
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public static PackageTaskExecutor get() {
        return companion.getInstance();
    }

    /** Inserts or overwrites the row of this user and package; an empty user or package is dropped. */
    public final void save(final String userId, final String packageName, final String intent, final String reportId,
                           final long taskId, final long adId, final long stepId, final int step) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return;
        }
        singleExecutor.execute(() -> {
            PackageIntentDao dao = new PackageIntentDao();
            // Looks up by the user and package pair. A missing row is created with that key; an
            // existing one keeps its key and has every other field replaced.
            PackageIntent row = dao.findIntent(userId, packageName);
            boolean isNew = row == null;
            if (isNew) {
                row = new PackageIntent();
                row.userId = userId;
                row.packageName = packageName;
            }
            row.intent = intent;
            row.reportId = reportId;
            row.taskId = taskId;
            row.adId = adId;
            row.stepId = stepId;
            row.step = step;
            if (isNew) {
                dao.insert(row);
            } else {
                dao.update(row);
            }
        });
    }

    public static final class Companion {
        /**
         * Creates the one instance lazily under the holder's lock, so there is only one executor
         * and the writes stay ordered.
         */
        public final synchronized PackageTaskExecutor getInstance() {
            if (instance == null) {
                instance = new PackageTaskExecutor();
            }
            return instance;
        }
    }
}
