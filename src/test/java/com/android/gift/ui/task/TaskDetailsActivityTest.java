/*
 * Robolectric tests for the task details screen, each run against a freshly started stub API host
 * with a newly signed-in user. A task's steps are moved forward by completing them directly in the
 * stub state before the screen opens. The tests then check which step the action button offers, or
 * why it is disabled, and what happens on a tap. Each tap ends in one of four places: the in-app
 * web page, the browser, the store, or the usage-access prompt. The tests then read the resulting
 * points, step progress and local database rows back from the stub state and the DAOs.
 */
package com.android.gift.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.dao.AppRunningTimeDao;
import app.cache.dao.InstallTaskInfoDao;
import app.cache.dao.PackageIntentDao;
import app.receiver.db.entity.AppRunningTime;
import app.receiver.db.entity.InstallTaskInfo;
import app.receiver.db.entity.PackageIntent;

import com.android.gift.ui.task.details.TaskDetailsActivity;
import com.android.gift.ui.task.details.TaskWebActivity;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** A task's details, the action button's states, and starting a step. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {
    /**
     * Started again in each test and stopped afterwards, so task, progress and points state never
     * carries over between tests.
     */
    private ApiStubServer server;
    private StubState.User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        // Sign-in has to follow the host start, because it creates the user in this server's
        // state.
        user = TaskTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Marks a step done for the signed-in user, then overwrites its completion time so a test
     * controls how long ago the step finished. Steps are chosen by zero-based position in the
     * task's step list.
     */
    private void complete(long taskId, int stepIndex, long completedAt) {
        StubState.Task task = server.state.task(taskId);
        server.state.completeStep(user, task, task.steps.get(stepIndex));
        // The second lookup fetches the progress record that completeStep just produced for that
        // step id. The completion time assigned here is what the details screen measures the
        // waiting time from.
        server.state.progress(user, task.steps.get(stepIndex).id).completedAt = completedAt;
    }

    private static String text(TaskDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheTaskAndTheFirstOpenStepsAction() {
        TaskDetailsActivity activity = TaskTestSupport.openDetails(101);
        assertEquals("Try Flashcards", text(activity, R.id.activity_task_details_name));
        assertEquals("+150 points", text(activity, R.id.activity_task_details_rewards));
        assertEquals("Install the app and learn for two minutes", text(activity, R.id.activity_task_details_summary));
        RecyclerView steps = activity.findViewById(R.id.activity_task_details_steps);
        RecyclerView images = activity.findViewById(R.id.activity_task_details_images);
        // Steps and images arrive asynchronously, so the test polls until both lists hold task
        // 101's two entries before reading the button.
        AppTestSupport.idleUntil(() -> steps.getAdapter().getItemCount() == 2 && images.getAdapter().getItemCount() == 2);
        assertEquals("Install (+100 points)", TaskTestSupport.actionText(activity));
        assertTrue(activity.findViewById(R.id.activity_task_details_action).isEnabled());
        // The most recent request to the host carried the first open step's id. For task 101 that
        // is 1011, because nothing has been completed yet.
        assertEquals("1011", server.lastParams.get("step_id"));
    }

    @Test
    public void aStepThatMustWaitDisablesTheButtonWithItsEnableTimeOrWaitText() {
        long now = System.currentTimeMillis();
        // Rounds now down to a whole minute and goes back 30 s. For example, now = 1,000,075,000
        // gives remainder 55,000, so done = 999,990,000, which lies mid-minute and 30 s before a
        // minute boundary.
        long done = now - now % 60_000 - 30_000;
        complete(101, 0, done);
        TaskDetailsActivity activity = TaskTestSupport.openDetails(101);
        SimpleDateFormat gmt7 = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        gmt7.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
        // The expected enable time is done plus one day (86,400,000 ms), formatted in GMT+7 to the
        // minute with the suffix "(GMT+7)". This holds however the test machine's own time zone is
        // set.
        assertEquals("Next step from " + gmt7.format(done + 86_400_000L) + " (GMT+7)", TaskTestSupport.actionText(activity));
        assertFalse(activity.findViewById(R.id.activity_task_details_action).isEnabled());

        // Task 401's next step, after one completed just now, is shown as a relative "in 30 min"
        // wait instead of a date. Either way the button stays disabled.
        complete(401, 0, System.currentTimeMillis());
        TaskDetailsActivity daily = TaskTestSupport.openDetails(401);
        assertEquals("Next step in 30 min", TaskTestSupport.actionText(daily));
        assertFalse(daily.findViewById(R.id.activity_task_details_action).isEnabled());
    }

    @Test
    public void anOfflineTaskSaysSoAndCloses() {
        // The offline flag is set before the screen opens, so the first details load already
        // reports the task as offline.
        server.state.task(201).offline = true;
        TaskDetailsActivity activity = TaskTestSupport.openDetails(201);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.activity_task_details_task_is_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebStepOpensTheInAppWebPageAndEarnsItsPoints() {
        TaskDetailsActivity activity = TaskTestSupport.openDetails(201);
        activity.findViewById(R.id.activity_task_details_action).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the polling lambda hand back the started intent, since locals
        // it captures must be effectively final.
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TaskWebActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("https://news.example/today", next[0].getStringExtra("task_step_action_link"));
        assertEquals(201L, next[0].getLongExtra("task_id", 0));
        // Task 201's web step credits its 10 points as soon as the step is started, before the web
        // page is used.
        assertEquals(10, user.points);
    }

    @Test
    public void aBrowserStepOpensChromeAndTheKeywordIsCopied() {
        Intent chrome = new Intent(Intent.ACTION_VIEW, Uri.parse("https://search.example/")).setPackage("com.android.chrome");
        // Registers a Chrome activity for a view intent, because the browser step's start needs an
        // app that can handle the link.
        TaskTestSupport.handledBy(chrome, "com.android.chrome");
        TaskDetailsActivity activity = TaskTestSupport.openDetails(202);
        RecyclerView steps = activity.findViewById(R.id.activity_task_details_steps);
        // The step row must be laid out and bound before its copy button can be found and clicked.
        AppTestSupport.idleUntil(() -> steps.findViewHolderForAdapterPosition(0) != null);
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_task_step_copy).performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("daily rewards tips", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.activity_task_details_copy_success), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.activity_task_details_action).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.android.chrome", next[0].getPackage());
        // The browser step is worth 15 points, credited once Chrome has been launched.
        assertEquals(15, user.points);
    }

    @Test
    public void anInstallStepOpensTheStoreAndRecordsTheInstallTask() {
        String link = "https://play.google.com/store/apps/details?id=com.example.flashcards";
        // Without a store activity registered for the exact Play link, the install step would have
        // nothing to open.
        TaskTestSupport.handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.android.vending"), "com.android.vending");
        TaskDetailsActivity activity = TaskTestSupport.openDetails(101);
        activity.findViewById(R.id.activity_task_details_action).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.android.vending", next[0].getPackage());
        assertEquals(link, next[0].getDataString());
        InstallTaskInfo[] row = new InstallTaskInfo[1];
        // The install task row is written asynchronously, keyed by user id and the package parsed
        // from the store link.
        AppTestSupport.idleUntil(() -> (row[0] = new InstallTaskInfoDao().find(user.uid, "com.example.flashcards")) != null);
        // The report id follows the pattern "c" + user uid + "-" + step id, so step 1011 gives
        // "c<uid>-1011".
        assertEquals("c" + user.uid + "-1011", row[0].reportId);
        assertEquals(1011, row[0].stepId);
        // The step field is the step's 1-based position in the task, so the install step is 1 and
        // the run-time step is 2.
        assertEquals(1, row[0].step);
        assertTrue(server.state.progress(user, 1011).startedAt > 0);
        // Starting the install step records startedAt but grants nothing, so the user still has 0
        // points.
        assertEquals(0, user.points);
    }

    @Test
    public void aRunTimeStepAsksForUsageAccessThenRecordsTheAppToOpenAndItsRunTime() {
        // The install step is completed two days ago, more than the one-day wait, so the second
        // step is open at once.
        complete(101, 0, System.currentTimeMillis() - 2 * 86_400_000L);
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        String me = RuntimeEnvironment.getApplication().getPackageName();
        // Denies usage access to this app's own uid and package, so the run-time step has to ask
        // for it first.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), me, AppOpsManager.MODE_ERRORED);
        TaskDetailsActivity activity = TaskTestSupport.openDetails(101);
        assertEquals("Open (+50 points)", TaskTestSupport.actionText(activity));
        View action = activity.findViewById(R.id.activity_task_details_action);
        action.performClick();
        // With usage access denied, the tap opens an AppCompat alert dialog instead of starting
        // the step.
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.idleUntil(() -> true);
        // After queued work has had a chance to run, the step has still not been started on the
        // host.
        assertEquals(0, server.state.progress(user, 1012).startedAt);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), me, AppOpsManager.MODE_ALLOWED);
        action.performClick();
        // Waits for the button to be enabled again, which marks the end of the start round trip.
        AppTestSupport.idleUntil(() -> action.isEnabled());
        assertTrue(server.state.progress(user, 1012).startedAt > 0);
        // The step started, yet the target app is not installed on the test device, so a toast
        // says so instead of launching it.
        assertEquals(activity.getString(R.string.activity_task_details_no_install_app), ShadowToast.getTextOfLatestToast());
        PackageIntent[] intent = new PackageIntent[1];
        AppRunningTime[] runTime = new AppRunningTime[1];
        AppTestSupport.idleUntil(() -> (intent[0] = new PackageIntentDao().findIntent(user.uid, "com.example.flashcards")) != null
                && (runTime[0] = new AppRunningTimeDao().find(user.uid, "com.example.flashcards")) != null);
        // 120,000 ms is the two minutes the task summary asks for.
        assertEquals(120_000, runTime[0].targetTime);
        assertEquals("c" + user.uid + "-1012", runTime[0].reportId);
        assertEquals(2, runTime[0].step);
    }
}
