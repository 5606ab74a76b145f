/*
 * Tests the main screen's points header and its round trip through the points details screen back
 * to the exchange tab. Also tests the update check, which may open the update screen, and that
 * screen's choice of app for opening its link. Each test starts the stub host, creates a user and
 * saves its token, so LoginActivity passes straight on to MainActivity. openMain builds that chain
 * and keeps the controller, so tests can pause and resume the screen to make it fetch again.
 * installApp registers fake viewer activities so the link-opening code finds, or fails to find, a
 * handler.
 */
package com.android.gift.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.util.PrefsUtils;

import com.android.gift.ui.account.login.LoginActivity;
import com.android.gift.ui.points.PointsDetailsActivity;
import com.android.gift.ui.update.UpdateActivity;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store details link for this app's package, expected both as the update screen's URL
     * extra and as the data it opens.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.cash.moneywallet";
    private ApiStubServer server;
    private StubState.User user;
    /**
     * Set by openMain; pause and resume on it only work after that call.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        user = server.state.createUser("walletuser1", AppTestSupport.DEVICE_ID);
        // Saved before any activity is built so LoginActivity sees a signed-in session.
        PrefsUtils.getInstance(RuntimeEnvironment.getApplication()).putString("token", user.token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app's start with a saved session: the login screen hands on to the main screen. */
    private MainActivity openMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Login must hand on directly to MainActivity; if it started anything else, the main
        // controller below would be built from the wrong intent.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        return mainController.get();
    }

    /**
     * Adds an activity named packageName plus ".Viewer" that answers VIEW intents for the given
     * scheme; CATEGORY_DEFAULT is needed because implicit activity intents only match filters that
     * carry it.
     */
    private static void installApp(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void pointsOpenTheDetailsWhoseWithdrawSwitchesToTheExchangeTab() throws Exception {
        // 320 points exist before the screen opens, so its first fetch shows "320".
        server.state.award(user, StubState.PointsRecord.FROM_TASK, 320, "task", "1");
        MainActivity main = openMain();
        AppTestSupport.idleUntil(() -> "320".equals(main.getTxtPoints().getText().toString()));
        // 80 more arrive while the screen is open; pause and resume refetch, giving 320 + 80 =
        // 400.
        server.state.award(user, StubState.PointsRecord.FROM_TASK, 80, "task", "1");
        mainController.pause().resume();
        AppTestSupport.idleUntil(() -> "400".equals(main.getTxtPoints().getText().toString()));

        main.getTxtPoints().performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PointsDetailsActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The details screen is started for a result and carries the header's total, 400, as its
        // extra.
        assertEquals(400, forResult.intent.getIntExtra("user_total_points", 0));

        PointsDetailsActivity details = Robolectric.buildActivity(PointsDetailsActivity.class, forResult.intent).setup().get();
        assertEquals("400", details.mtvCurrentPoints.getText().toString());
        // Withdraw finishes the details screen with RESULT_OK.
        details.findViewById(R.id.activity_points_details_withdraw).performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // The two activities are built separately, so the details result is handed to main by
        // hand.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Idling the main looper lets any work the result handling queued run before the current
        // page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // tab 1 is the exchange tab (tasks, exchange, invite)
        assertEquals(1, main.getViewPager().getCurrentItem());
    }

    @Test
    public void forcedUpdateOpensTheUpdateScreenWhichOpensTheStore() {
        // A newer version with a description and an interval of 3 makes the check open
        // UpdateActivity with the store link and a countdown of 3.
        server.state.update.latestVersion = "1.3.0";
        server.state.update.description = "Faster exchanges";
        server.state.update.interval = 3;
        MainActivity main = openMain();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent once it appears, since
        // getNextStartedActivity removes it from the queue.
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(STORE_LINK, next[0].getStringExtra("apk_download_url"));
        assertEquals(3, next[0].getIntExtra("countdown_time", 0));

        // The store package is registered before the update screen is built, so the button click
        // resolves to it.
        installApp("com.android.vending", "https");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next[0]).setup().get();
        assertEquals("Faster exchanges", ((TextView) update.findViewById(R.id.activity_update_content)).getText().toString());
        // the first tick comes at once, just under 3 s left
        assertEquals("2s", ((TextView) update.findViewById(R.id.activity_update_tv_time)).getText().toString());
        update.findViewById(R.id.activity_update_btn_update).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse(STORE_LINK), store.getData());

        // Back does not leave; the countdown's end opens the store by itself
        update.onBackPressed();
        assertFalse(update.isFinishing());
        // Four seconds of looper time pass the three-second countdown, whose end starts the store
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("com.android.vending", shadowOf(update).getNextStartedActivity().getPackage());
    }

    @Test
    public void otherLinksOpenInChromeElseAnyViewer() {
        // The update screen is built directly with a non-store link and no countdown extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
        intent.putExtra("apk_download_url", "https://app-site.example/app.apk");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        update.findViewById(R.id.activity_update_btn_update).performClick();
        // With no viewer installed nothing is started.
        assertNull(shadowOf(update).getNextStartedActivity());

        installApp("org.example.viewer", "https");
        update.findViewById(R.id.activity_update_btn_update).performClick();
        Intent viewer = shadowOf(update).getNextStartedActivity();
        // A generic viewer gets an intent with no package, so any matching viewer may take it.
        assertNull(viewer.getPackage());
        assertEquals("https://app-site.example/app.apk", viewer.getDataString());

        installApp("com.android.chrome", "https");
        update.findViewById(R.id.activity_update_btn_update).performClick();
        // Once com.android.chrome is installed the intent names that package instead.
        assertEquals("com.android.chrome", shadowOf(update).getNextStartedActivity().getPackage());
    }

    @Test
    public void currentVersionOrAFailedCheckOpensNoUpdateScreen() {
        // With the stub's update state left as created, the check opens no update screen.
        MainActivity main = openMain();
        // A real-clock wait of 500 ms gives the check's response time to arrive and be handled.
        long end = System.currentTimeMillis() + 500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The server is stopped before the version is raised, so 9.0.0 never reaches the app; the
        // failed check shows a toast and still opens nothing.
        server.stop();
        server.state.update.latestVersion = "9.0.0";
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
