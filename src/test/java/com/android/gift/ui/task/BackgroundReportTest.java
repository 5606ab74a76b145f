/*
 * Tests what happens to task apps outside the task screens. This covers install and removal
 * broadcasts, launching the installed app, counting its foreground time from usage events, and
 * reporting install and run-time progress to the stub server, including offline or after a
 * timeout. ReportPkgHelper, ReportRunTimeHelper and PackageTaskExecutor each do their work on a
 * singleExecutor. Tests let earlier queued jobs finish by submitting an empty job and waiting on
 * it before reading rows. The DAOs show which rows each user and package keep, and the stub's
 * points, records and reports show what reached the server.
 */
package com.android.gift.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;

import app.cache.dao.AppRunningTimeDao;
import app.cache.dao.InstallTaskInfoDao;
import app.cache.dao.InstalledPackagesDao;
import app.cache.dao.PackageIntentDao;
import app.mission.report.ReportPkgHelper;
import app.mission.report.ReportRunTimeHelper;
import app.mission.task.PackageTaskExecutor;
import app.receiver.db.entity.InstallTaskInfo;

import com.android.gift.ui.task.details.TaskDetailsActivity;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** Installs and removals of task apps, opening them, their run time and its report. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReportTest {
    private static final String APP = "com.example.flashcards";
    private ApiStubServer server;
    private StubState.User user;
    /**
     * Used to send broadcasts and reach system services through their shadows.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        // Signs the user in through the shared task helper before each test.
        user = TaskTestSupport.signIn(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The install step of task 101 is done and its run-time step started. */
    private String startRunTimeStep() {
        // Completes task 101's first step, backdates its completion by two days (2 × 86,400,000
        // ms), marks step 1012 started now, and returns the click id "c" + uid + "-1012" that
        // run-time rows and reports use.
        StubState.Task task = server.state.task(101);
        server.state.completeStep(user, task, task.steps.get(0));
        server.state.progress(user, 1011).completedAt = System.currentTimeMillis() - 2 * 86_400_000L;
        server.state.progress(user, 1012).startedAt = System.currentTimeMillis();
        return "c" + user.uid + "-1012";
    }

    private void install(String packageName) {
        // Installs the package at version 2.1 and registers a launcher handler so it can be
        // opened. PACKAGE_ADDED with "package:" data is how the receiver learns the name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        TaskTestSupport.handledBy(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    private void remove(String packageName, boolean replacing) throws Exception {
        // EXTRA_REPLACING tells the receiver whether this removal is part of an update or a real
        // uninstall.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        // Lets the looper deliver the broadcast, after which both executors are drained in turn so
        // the rows the receiver touches are settled.
        AppTestSupport.idleUntil(() -> true);
        ReportPkgHelper.get().singleExecutor.submit(() -> { }).get();
        PackageTaskExecutor.get().singleExecutor.submit(() -> { }).get();
    }

    /** Lets a request that should not have been sent reach the server. */
    private static void settle() {
        // A real-clock wait of 500 ms, used before asserting that nothing was sent, so a request
        // queued by mistake has time to arrive.
        long until = System.currentTimeMillis() + 500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void anAppInstalledForARunTimeStepIsReportedOpenedAndItsRunTimeEarnsThePoints() {
        startRunTimeStep();
        // The step's duration of 1 second lets a brief stay in the foreground satisfy it.
        server.state.task(101).steps.get(1).duration = 1;
        // Grants the usage-stats app op so the app may read usage events.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        TaskDetailsActivity activity = TaskTestSupport.openDetails(101);
        View action = activity.findViewById(R.id.activity_task_details_action);
        // Tapping the action before the app exists saves a pending launch-intent row and a
        // run-time row for APP; the wait covers both rows and the button's re-enabling.
        action.performClick();
        AppTestSupport.idleUntil(() -> action.isEnabled() && new PackageIntentDao().findIntent(user.uid, APP) != null
                && new AppRunningTimeDao().find(user.uid, APP) != null);

        install(APP);
        // Installing reports the package with its version, launches it and drops the intent row;
        // the install step earns 100 points.
        AppTestSupport.idleUntil(() -> server.state.installedPackages(user).containsKey(APP)
                && new PackageIntentDao().findIntent(user.uid, APP) == null);
        assertEquals("2.1", server.state.installedPackages(user).get(APP));
        assertEquals(APP, shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals(100, user.points);

        // the app comes to the front and stays there past the step's one second
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(APP, System.currentTimeMillis(),
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The run-time step adds 50 more, 100 + 50 = 150, and its row is removed; the newest
        // points record names step 1012.
        AppTestSupport.idleUntil(() -> user.points == 150);
        AppTestSupport.idleUntil(() -> new AppRunningTimeDao().find(user.uid, APP) == null);
        assertEquals("1012", server.state.pointsRecords.get(server.state.pointsRecords.size() - 1).sourceId);
    }

    @Test
    public void anInstallStepsAppEarnsItsPointsAndARemovalDropsItsRows() throws Exception {
        // An install-step row for step 1011 saved ahead of the install lets the install alone earn
        // 100 points.
        ReportPkgHelper.get().save(user.uid, APP, "c" + user.uid + "-1011", 101, 101, 1011, 1);
        install(APP);
        AppTestSupport.idleUntil(() -> user.points == 100);
        assertTrue(new InstalledPackagesDao().findPackages(user.uid).contains(APP));
        // steps of two users wait for the app to come back
        PackageTaskExecutor.get().save(user.uid, APP, "", "", 0, 0, 0, 0);
        PackageTaskExecutor.get().save("another", APP, "", "", 0, 0, 0, 0);

        // A replacing removal, as in an update, keeps the rows of both users.
        remove(APP, true);
        assertNotNull(new InstallTaskInfoDao().find(user.uid, APP));
        assertNotNull(new PackageIntentDao().findIntent("another", APP));

        // A real removal drops the install row, empties the installed list to "[]" and removes the
        // intent rows of every user for that package.
        remove(APP, false);
        assertNull(new InstallTaskInfoDao().find(user.uid, APP));
        assertEquals("[]", new InstalledPackagesDao().findPackages(user.uid));
        assertNull(new PackageIntentDao().findIntent(user.uid, APP));
        assertNull(new PackageIntentDao().findIntent("another", APP));
    }

    @Test
    public void comingBackOnlineReportsTheReachedRunTimesAndAnInvalidOneIsDropped() throws Exception {
        String clickId = startRunTimeStep();
        ReportRunTimeHelper helper = ReportRunTimeHelper.get();
        // APP's row ran 120,000 of 120,000 ms, so it counts as reached.
        helper.save(user.uid, APP, 120_000, 120_000, clickId, 101, 101, 1012, 2);
        // an install step's click id has no run time to finish: -7009
        helper.save(user.uid, "com.example.recipebox", 5_000, 5_000, "c" + user.uid + "-1031", 103, 103, 1031, 1);
        // This row ran 1,000 of 60,000 ms, so it is not reported and keeps its ranTime of 1,000.
        helper.save(user.uid, "com.example.budget", 1_000, 60_000, clickId, 101, 101, 1012, 2);

        // While offline the connectivity broadcast reports nothing; draining the helper and
        // settling show that no report went out.
        TaskTestSupport.setOnline(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idleUntil(() -> true);
        helper.singleExecutor.submit(() -> { }).get();
        settle();
        assertTrue(server.state.runTimeReports.isEmpty());

        TaskTestSupport.setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, both reached rows are reported: APP earns its 50 points, recipebox's is
        // refused and dropped, and both rows are removed.
        AppTestSupport.idleUntil(() -> user.points == 150 && new AppRunningTimeDao().find(user.uid, APP) == null
                && new AppRunningTimeDao().find(user.uid, "com.example.recipebox") == null);
        assertEquals(2, server.state.runTimeReports.size());
        assertEquals(1_000, new AppRunningTimeDao().find(user.uid, "com.example.budget").ranTime);
    }

    @Test
    public void aTimedOutRunTimeReportIsSentOnceMoreAndNoMore() {
        String clickId = startRunTimeStep();
        ReportRunTimeHelper helper = ReportRunTimeHelper.get();
        // Only the callback built with a last argument of 0 and failing with a
        // SocketTimeoutException resends the report. One with 1 and a timeout does not, and
        // neither does one with 0 and another IOException.
        helper.new ReportRunTimeCallback(user.uid, APP, 120_000, clickId, 120_000, 101, 101, 2, 1)
                .onError("timeout", new SocketTimeoutException());
        helper.new ReportRunTimeCallback(user.uid, APP, 120_000, clickId, 120_000, 101, 101, 2, 0)
                .onError("failed", new java.io.IOException());
        settle();
        assertTrue(server.state.runTimeReports.isEmpty());
        helper.new ReportRunTimeCallback(user.uid, APP, 120_000, clickId, 120_000, 101, 101, 2, 0)
                .onError("timeout", new SocketTimeoutException());
        // The single resend reaches the server and earns the 50 points.
        AppTestSupport.idleUntil(() -> user.points == 150);
        assertEquals(1, server.state.runTimeReports.size());
    }

    @Test
    public void rowsAreKeptOnePerUserAndPackage() throws Exception {
        ReportPkgHelper.get().save(user.uid, APP, "first", 101, 101, 1011, 1);
        // A second save for the same user and package replaces the first row.
        ReportPkgHelper.get().save(user.uid, APP, "second", 101, 101, 1011, 1);
        ReportPkgHelper.get().save("another", APP, "theirs", 101, 101, 1011, 1);
        // A row with an empty uid is not kept.
        ReportPkgHelper.get().save("", APP, "nobody", 101, 101, 1011, 1);
        ReportPkgHelper.get().singleExecutor.submit(() -> { }).get();
        InstallTaskInfo row = new InstallTaskInfoDao().find(user.uid, APP);
        assertEquals("second", row.reportId);
        assertEquals("theirs", new InstallTaskInfoDao().find("another", APP).reportId);
        assertNull(new InstallTaskInfoDao().find("", APP));
        // a plain insert does not replace the row of its key
        row.reportId = "third";
        new InstallTaskInfoDao().insert(row);
        assertEquals("second", new InstallTaskInfoDao().find(user.uid, APP).reportId);

        ReportRunTimeHelper helper = ReportRunTimeHelper.get();
        // Run-time rows follow the same rule: the second save replaces the first, leaving ranTime
        // 0 and target 90,000.
        helper.save(user.uid, APP, 5_000, 60_000, "r1", 101, 101, 1012, 2);
        helper.save(user.uid, APP, 0, 90_000, "r2", 101, 101, 1012, 2);
        // A row whose target is 0 is not kept, so only one run-time row remains.
        helper.save(user.uid, "com.example.budget", 0, 0, "r3", 102, 102, 1021, 1);
        helper.singleExecutor.submit(() -> { }).get();
        assertEquals(1, new AppRunningTimeDao().findAll().size());
        assertEquals(0, new AppRunningTimeDao().find(user.uid, APP).ranTime);
        assertEquals(90_000, new AppRunningTimeDao().find(user.uid, APP).targetTime);
    }
}
