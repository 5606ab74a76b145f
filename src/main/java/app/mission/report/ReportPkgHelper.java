/*
 * Records, per user and package, which task step is waiting for an install, and turns a later
 * install of that package into a report to the server. save and report both queue their work on
 * the one singleExecutor. A save called before an install is therefore read by the report that
 * follows it. The server's answer comes back on the main thread and is queued onto the same thread
 * as a ReportMissionTask. report also keeps the user's installed_packages JSON list, with at most
 * one entry per package.
 */
package app.mission.report;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;
import app.cache.dao.InstallTaskInfoDao;
import app.cache.dao.InstalledPackagesDao;
import app.receiver.db.entity.InstallTaskInfo;
import app.state.GlobalState;
import app.task.model.app.AppInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the install_task_info rows: which task step waits for a package to be installed. The
 * writes run in order on one background thread.
 */
public final class ReportPkgHelper {
    /**
     * Holder whose synchronized getInstance creates the instance lazily.
     */
    public static final Companion companion = new Companion();
    public static ReportPkgHelper instance;
    /**
     * A single thread, so the find-then-write steps below never interleave and run in the order
     * they were queued.
     */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public final Gson gson = new Gson();

    public static ReportPkgHelper get() {
        return companion.getInstance();
    }

    /** Inserts or overwrites the row of this user and package; an empty user or package is dropped. */
    public final void save(final String userId, final String packageName, final String reportId, final long taskId,
                           final long adId, final long stepId, final int step) {
        // The check runs on the caller's thread, so an empty user or package never queues any
        // work.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return;
        }
        singleExecutor.execute(() -> {
            InstallTaskInfoDao dao = new InstallTaskInfoDao();
            // Find, then insert or update; with all of this class's writes on one thread, no
            // second row for the same key appears between the two steps.
            InstallTaskInfo info = dao.find(userId, packageName);
            boolean isNew = info == null;
            if (isNew) {
                info = new InstallTaskInfo();
                info.userId = userId;
                info.packageName = packageName;
            }
            // Every field but the key is overwritten, so a later step for the same package
            // replaces the earlier one: saving step 2 after step 1 leaves a single row holding
            // step 2.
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

    /**
     * An install of a package with an install_task_info row: adds it to the user's installed task
     * packages (installed_packages) and reports it, with the step's report id as its click id, to
     * /v1/mw_package/collect; the answer is logged (ReportMissionTask). Other packages are not
     * reported.
     */
    public final void report(final String userId, final String packageName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return;
        }
        singleExecutor.execute(() -> {
            // No row means no task step asked for this install, so nothing is stored or sent.
            InstallTaskInfo info = new InstallTaskInfoDao().find(userId, packageName);
            if (info == null) {
                return;
            }
            AppInfo app = new AppInfo();
            app.packageName = packageName;
            // Empty when the package manager cannot find the package.
            app.versionName = versionName(packageName);
            app.clickId = info.reportId;
            InstalledPackagesDao installed = new InstalledPackagesDao();
            String stored = installed.findPackages(userId);
            // A missing or empty stored value starts a new list; otherwise the JSON is read back
            // as AppInfo objects through PackageListType's type.
            ArrayList<AppInfo> packages = TextUtils.isEmpty(stored) ? new ArrayList<>()
                    : gson.<ArrayList<AppInfo>>fromJson(stored, new PackageListType().getType());
            // Drops any earlier entry for this package before adding the new one, so a reinstall
            // replaces its entry instead of duplicating it: [a, b] plus a reinstall of a becomes
            // [b, a].
            for (Iterator<AppInfo> it = packages.iterator(); it.hasNext(); ) {
                if (packageName.equals(it.next().packageName)) {
                    it.remove();
                }
            }
            packages.add(app);
            installed.save(userId, gson.toJson(packages));

            // Only this one app is sent, as a one-element JSON array, not the whole stored list.
            final String packagesJson = gson.toJson(Collections.singletonList(app));
            HashMap<String, String> params = new HashMap<>();
            params.put("packages", packagesJson);
            // Each outcome is queued back onto singleExecutor, moving the work off the main
            // thread. The boolean marks success; the int carries the server code for onStatus and
            // 0 otherwise.
            ResultCallback<Object> callback = new ResultCallback<Object>() {
                @Override
                public void onSuccess(int code, Object data) {
                    singleExecutor.execute(new ReportMissionTask(ReportPkgHelper.this, packagesJson, userId, true, 0));
                }

                @Override
                public void onStatus(int code) {
                    singleExecutor.execute(new ReportMissionTask(ReportPkgHelper.this, packagesJson, userId, false, code));
                }

                @Override
                public void onError(String message, Throwable throwable) {
                    singleExecutor.execute(new ReportMissionTask(ReportPkgHelper.this, packagesJson, userId, false, 0));
                }
            };
            ApiClient apiClient = ApiClient.instance;
            // Signing happens here on the executor thread; the answer comes back on the main
            // thread through ApiClient.
            apiClient.enqueue(apiClient.apiService.collectPackage(RequestSigner.signParams(params, callback)), callback);
        });
    }

    private static String versionName(String packageName) {
        Context context = GlobalState.getInstance().getApplicationContext();
        // Any lookup failure, such as a package that is gone again, yields an empty string instead
        // of an exception.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static final class Companion {
        /**
         * synchronized so two first calls from different threads cannot create two instances, each
         * with its own executor and its own write order.
         */
        public final synchronized ReportPkgHelper getInstance() {
            if (instance == null) {
                instance = new ReportPkgHelper();
            }
            return instance;
        }
    }
}
