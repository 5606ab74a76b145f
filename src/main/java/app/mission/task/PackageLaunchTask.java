/*
 * Handles a stored launch record for one user id and package name: it looks the record up through
 * PackageIntentDao, opens the package's launcher activity, starts AppUsageTracker when a
 * running-time record exists and the package is installed, and finally deletes the record.
 * findIntent opens and closes the database on its own, so the delete fetches it again afterwards.
 * Failures in the launch and tracking steps are caught so the delete still runs.
 */
package app.mission.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.cache.dao.AppRunningTimeDao;
import app.cache.dao.PackageIntentDao;
import app.mission.report.ReportRunTimeHelper;
import app.receiver.db.DatabaseManager;
import app.receiver.db.entity.PackageIntent;
import app.state.GlobalState;
import app.usage.tracker.AppUsageTracker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PackageLaunchTask implements Runnable {
    public final String userId;
    public final String packageName;

    @Override
    public final void run() {
        PackageIntentDao dao = new PackageIntentDao();
        PackageIntent intent = dao.findIntent(this.userId, this.packageName);
        // No record, an empty id or a failed query all end here without launching or deleting
        // anything.
        if (intent == null) return;
        if (!TextUtils.isEmpty(intent.packageName)) {
            try {
                Context context = GlobalState.getInstance().getApplicationContext();
                String launchPackage = intent.packageName;
                if (context != null && !TextUtils.isEmpty(launchPackage)) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // This is null when the package has no launcher activity or is not
                        // installed; then nothing is started, but the tracking and delete steps
                        // still run.
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(launchPackage);
                        if (launchIntent != null) {
                            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity
                            // from the application context.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntent);
                        }
                    } catch (Exception e) {
                        // The rethrown exception lands in the outer catch, which skips the
                        // tracking step but not the delete.
                        throw e;
                    }
                }

                AppRunningTimeDao runTimeDao = new AppRunningTimeDao();
                // Tracking starts only for pairs that already have an AppRunningTimeDao record.
                if (runTimeDao.find(this.userId, this.packageName) != null) {
                    Context appContext = GlobalState.getInstance().getApplicationContext();
                    String packageName = this.packageName;
                    if (appContext == null) {
                        Intrinsics.checkParameterIsNotNull(appContext, "context");
                        throw null;
                    }
                    boolean isInstalled = false;
                    // A null or blank name counts as not installed; getPackageInfo throws for an
                    // absent package, which also gives false.
                    if (packageName != null && !StringsKt.isBlank(packageName)) {
                        try {
                            PackageManager packageManager = appContext.getPackageManager();
                            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            isInstalled = true;
                        } catch (Exception e) {
                            isInstalled = false;
                        }
                    }
                    if (isInstalled) {
                        ReportRunTimeHelper runTimeHelper = ReportRunTimeHelper.Companion.getInstance();
                        // A null helper throws into the outer catch, so the tracker is not
                        // started.
                        if (runTimeHelper == null) {
                            throw null;
                        }
                        AppUsageTracker.getInstance().start();
                    }
                }
            } catch (Exception ignored) {

            }
            // Drop the stored launch record once it has been handled.
            SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
            if (database != null) {
                try {
                    // The delete sits outside the outer try, so the record is removed whether or
                    // not the launch succeeded; other Throwables release the database before being
                    // rethrown.
                    database.delete("package_intent", "userId=? and packageName=?", new String[]{this.userId, this.packageName});
                } catch (Exception e) {
                } catch (Throwable e) {
                    DatabaseManager.getInstance().closeDatabase();
                    throw e;
                }
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public PackageLaunchTask(String userId, String packageName) {
        this.userId = userId;
        this.packageName = packageName;
    }
}
