/*
 * Routes package broadcasts to two helpers, each with its own single thread. On an install,
 * ReportPkgHelper reports an awaited install and PackageTaskExecutor's queue runs the launch. On a
 * removal, both queues get a cleanup task for the package. onReceive does no database work itself,
 * so it returns at once.
 */
package app.report.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.mission.report.CleanupPackageTask;
import app.mission.report.ReportPkgHelper;
import app.mission.task.PackageDataCleanTask;
import app.mission.task.PackageLaunchTask;
import app.mission.task.PackageTaskExecutor;
import app.state.GlobalState;

/**
 * Installs and removals of apps (PACKAGE_ADDED, PACKAGE_REMOVED; the package is the data URI's
 * scheme-specific part). An install of a task app is reported and the app opened when a step asked
 * for it; a removal drops the package's rows. The removal half of an update is not a removal.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For the data package:com.example.app the scheme-specific part is com.example.app; an
        // intent with no data ends the call.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ReportPkgHelper reporter = ReportPkgHelper.get();
        PackageTaskExecutor launcher = PackageTaskExecutor.get();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The current user decides which rows match; an empty user makes report() return
            // without work.
            String userId = GlobalState.getInstance().getUserId();
            reporter.report(userId, packageName);
            // Queued on a different executor from report(), so the report and the launch run in no
            // set order relative to each other.
            launcher.singleExecutor.execute(new PackageLaunchTask(userId, packageName));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // An update first sends PACKAGE_REMOVED with EXTRA_REPLACING true and then
            // PACKAGE_ADDED; skipping that removal keeps the rows for the re-add.
            reporter.singleExecutor.execute(new CleanupPackageTask(reporter, packageName));
            launcher.singleExecutor.execute(new PackageDataCleanTask(packageName));
        }
    }
}
