/*
 * Robolectric tests for the in-app web page of a task step, plus the helper that reads a target
 * package out of a link. The activity is opened with a step's extras: link, task id, report id,
 * step id, step index, app package and action type. The tests then call its WebViewClient directly
 * with URLs. Ordinary pages are loaded in the same web view. Store links and app links finish the
 * page and open the store. Each is recorded as an install task or an app intent for the step,
 * using the report and step ids from the extras.
 */
package com.android.gift.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import app.cache.dao.InstallTaskInfoDao;
import app.cache.dao.PackageIntentDao;
import app.mission.task.AppLinkUtilsKt;
import app.receiver.db.entity.InstallTaskInfo;
import app.receiver.db.entity.PackageIntent;

import com.android.gift.ui.task.details.TaskWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** The in-app web page of a step hands store and app links on and records them; link parsing. */
@RunWith(RobolectricTestRunner.class)
public class TaskWebActivityTest {
    private ApiStubServer server;
    private StubState.User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        user = TaskTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every page is opened as step 1031 of task 103 with report id "r-1031"; only the link, app
     * package and action type vary.
     */
    private static TaskWebActivity open(String link, String packageName, int actionType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWebActivity.class)
                .putExtra("task_step_action_link", link).putExtra("task_id", 103L).putExtra("task_step_report_id", "r-1031")
                .putExtra("task_step_id", 1031L).putExtra("task_step_index", 1)
                .putExtra("task_step_app_package_name", packageName).putExtra("task_step_action_type", actionType);
        return Robolectric.buildActivity(TaskWebActivity.class, intent).setup().get();
    }

    @Test
    public void pagesStayInTheWebViewAndStoreLinksOpenTheStoreAndRecordTheInstall() {
        String store = "market://details?id=com.example.recipebox";
        TaskTestSupport.handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(store)).setPackage("com.android.vending"), "com.android.vending");
        TaskWebActivity activity = open("https://review.example/write", null, 1);
        assertEquals("https://review.example/write", shadowOf(activity.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // Returning true with the next URL as the last loaded one shows the client loading
        // ordinary pages itself, and the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://review.example/next"));
        assertEquals("https://review.example/next", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // A market link is handed to the store app and closes the page.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, store));
        assertTrue(activity.isFinishing());
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        InstallTaskInfo[] row = new InstallTaskInfo[1];
        AppTestSupport.idleUntil(() -> (row[0] = new InstallTaskInfoDao().find(user.uid, "com.example.recipebox")) != null);
        // The install row takes its report id and step id from the extras the page was opened
        // with, not from the host.
        assertEquals("r-1031", row[0].reportId);
        assertEquals(1031, row[0].stepId);
    }

    @Test
    public void anAppLinkWithoutItsAppFallsBackToTheStorePage() {
        String store = "https://play.google.com/store/apps/details?id=com.example.recipebox";
        TaskTestSupport.handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(store)).setPackage("com.android.vending"), "com.android.vending");
        // An empty app package is passed, so the step names no app of its own.
        TaskWebActivity activity = open("https://review.example/write", "", 1);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String appLink = "intent://recipes/today#Intent;scheme=recipebox;package=com.example.recipebox;end";

        // The link names package com.example.recipebox, which is not installed here; the store
        // page for it is opened instead.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, appLink));
        assertTrue(activity.isFinishing());
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        PackageIntent[] row = new PackageIntent[1];
        AppTestSupport.idleUntil(() -> (row[0] = new PackageIntentDao().findIntent(user.uid, "com.example.recipebox")) != null);
        assertEquals(appLink, row[0].intent);
    }

    @Test
    public void theTargetPackageIsReadFromStoreAndAppLinks() {
        // A store URL yields the value of its id parameter, and other query parameters such as hl
        // are ignored. When id is absent the result is null.
        assertEquals("com.a.b", AppLinkUtilsKt.parseTargetPackage("https://play.google.com/store/apps/details?id=com.a.b&hl=en"));
        assertNull(AppLinkUtilsKt.parseTargetPackage("https://play.google.com/store/apps/details?hl=en"));
        assertEquals("com.a.b", AppLinkUtilsKt.parseTargetPackage("market://details?id=com.a.b"));
        // For intent links the package comes from the package= field; without that field the
        // result is null.
        assertEquals("com.a.b", AppLinkUtilsKt.parseTargetPackage("intent://x#Intent;scheme=s;package=com.a.b;end"));
        assertNull(AppLinkUtilsKt.parseTargetPackage("intent://x#Intent;scheme=s;end"));
        // android-app links take the host as the package, with or without a path after it.
        assertEquals("com.a.b", AppLinkUtilsKt.parseTargetPackage("android-app://com.a.b/https/host/path"));
        assertEquals("com.a.b", AppLinkUtilsKt.parseTargetPackage("android-app://com.a.b"));
        assertNull(AppLinkUtilsKt.parseTargetPackage("https://news.example/today"));
    }
}
