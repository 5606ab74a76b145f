/*
 * Drives the sign-up screen under Robolectric against a stub API server that is started fresh for
 * each test and stopped afterwards. Each test checks what a form outcome leaves in the stored
 * preferences, in the server's user state and in the next started activity. The fill helper types
 * the name and invite code, sets the agreement box and taps the login button, and
 * awaitNextActivity then polls until something has been launched. Server-side effects are read
 * straight from server.state, and server.lastParams holds the parameters of the latest request.
 */
package com.android.gift.ui.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;

import app.service.binder.BinderConnection;
import app.util.PrefsUtils;

import com.android.gift.ui.main.MainActivity;
import com.android.gift.ui.web.WebActivity;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the activity through its full create-start-resume cycle so its views exist before
     * fill touches them.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Input and submit happen in one call, so every use also runs the form checks and, if they
     * pass, sends the sign-up request.
     */
    private static void fill(LoginActivity activity, String name, String code, boolean agree) {
        activity.getEtUserName().setText(name);
        activity.getEtInviteCode().setText(code);
        activity.getCbAgree().setChecked(agree);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The one-element array lets the polling lambda hand the found intent back out.
     * getNextStartedActivity removes the intent it returns, so the first non-null result is kept
     * rather than asked for again.
     */
    private static Intent awaitNextActivity(LoginActivity activity) {
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void signUpStoresSessionAndOpensMainWithPoints() {
        LoginActivity activity = open();
        PrefsUtils prefs = PrefsUtils.getInstance(activity);
        // Opening the screen alone must already have stored the version name and a positive screen
        // width, before any input.
        assertEquals("1.2.0", prefs.getString("app_version_name"));
        assertTrue(prefs.getInt("screen_width") > 0);

        fill(activity, "walletuser1", "", true);
        Intent next = awaitNextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        StubState.User user = server.state.userByName("walletuser1");
        assertEquals(user.token, prefs.getString("token"));
        assertEquals(user.uid, prefs.getString("user_id"));
        assertEquals("walletuser1", prefs.getString("user_name"));
        assertTrue(activity.isFinishing());

        // The points are awarded only after sign-up, so MainActivity, built from the very intent
        // the login screen started, has to fetch them with the stored token before it can show
        // 250.
        server.state.award(user, StubState.PointsRecord.FROM_TASK, 250, "task", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> "250".equals(main.getTxtPoints().getText().toString()));
    }

    @Test
    public void savedTokenGoesStraightToMain() {
        // A token saved before the activity is built makes it skip the form. The redirect is
        // checked without idling, so it must happen during setup itself.
        PrefsUtils.getInstance(RuntimeEnvironment.getApplication()).putString("token", "saved-token");
        LoginActivity activity = open();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takenNameShowsErrorAndRecommendedName() {
        // The name already belongs to a user on another device, so this sign-up must be refused.
        server.state.createUser("walletuser1", "another-device");
        LoginActivity activity = open();
        fill(activity, "walletuser1", "", true);
        // Waiting on both the taken flag and the hidden loading dialog makes sure the error and
        // the suggested name are both in place before the asserts.
        AppTestSupport.idleUntil(() -> activity.isUserNameTaken && !activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.login_user_name_already_used), activity.tilayoutUserName.getError().toString());
        // The field is expected to be refilled with the suggested name, here the taken name
        // followed by 1.
        assertEquals("walletuser11", activity.getEtUserName().getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownInviteCodeMarksTheCodeField() {
        LoginActivity activity = open();
        // No user holds this invite code, so the server rejects it and no account may exist under
        // the new name afterwards.
        fill(activity, "walletuser2", "ABCD2345", true);
        AppTestSupport.idleUntil(() -> activity.tilayoutInviteCode.getError() != null);
        assertEquals(activity.getString(R.string.login_invite_code_invalid), activity.tilayoutInviteCode.getError().toString());
        assertNull(server.state.userByName("walletuser2"));
    }

    @Test
    public void inviteCodeOfAUserCreditsTheInviter() {
        StubState.User inviter = server.state.createUser("inviter1", "device-x");
        LoginActivity activity = open();
        // Using the inviter's own code must record the inviter's uid on the new user and leave the
        // inviter with 100 points.
        fill(activity, "friend01", inviter.inviteCode, true);
        awaitNextActivity(activity);
        assertEquals(inviter.uid, server.state.userByName("friend01").invitedBy);
        assertEquals(100, inviter.points);
    }

    @Test
    public void formChecksStopTheRequest() {
        LoginActivity activity = open();
        // An unticked agreement box is flagged by selecting its row instead of sending anything.
        fill(activity, "walletuser1", "", false);
        assertTrue(activity.rlLayoutAgree.isSelected());

        // Each case below breaks one rule and is checked right after the click without idling, so
        // the form checks run synchronously. The cases are 3 letters (under 4), 17 letters (over
        // 16), an underscore in the name, a 7-character code (short of 8), and an underscore in an
        // 8-character code.
        fill(activity, "abc", "", true);
        assertEquals(activity.getString(R.string.login_user_name_input_4), activity.tilayoutUserName.getError().toString());
        fill(activity, "abcdefghijklmnopq", "", true);
        assertEquals(activity.getString(R.string.login_user_name_input_16), activity.tilayoutUserName.getError().toString());
        fill(activity, "ab_cd", "", true);
        assertEquals(activity.getString(R.string.login_user_name_input_type), activity.tilayoutUserName.getError().toString());
        fill(activity, "abcd", "ABC1234", true);
        assertEquals(activity.getString(R.string.login_invite_code_input_8), activity.tilayoutInviteCode.getError().toString());
        fill(activity, "abcd", "ABC1234_", true);
        assertEquals(activity.getString(R.string.login_invite_code_input_type), activity.tilayoutInviteCode.getError().toString());
        // Lets queued work run, so any request sent by the cases above would have reached the
        // server before the check that no user exists.
        AppTestSupport.idleUntil(() -> true);
        assertTrue(server.state.users.isEmpty());
    }

    @Test
    public void serverFailureToastsNetworkError() {
        // With the server stopped before the screen opens, the request fails and must show the
        // generic network-error toast with no navigation.
        server.stop();
        LoginActivity activity = open();
        fill(activity, "walletuser1", "", true);
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void termsAndPolicyOpenTheWebPage() {
        LoginActivity activity = open();
        // Both links start WebActivity. The policy intent is then run to prove the page loads
        // exactly the url extra it was given.
        activity.findViewById(R.id.txt_terms_tips).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        activity.findViewById(R.id.txt_policy_tips).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, policy).setup().get();
        assertEquals(policy.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
        assertNotNull(web.progressBar);
    }

    @Test
    public void advertisingIdIsStoredAndSentWithRequests() {
        LoginActivity activity = open();
        PrefsUtils prefs = PrefsUtils.getInstance(activity);
        // The advertising ID is stored in the background after opening. Waiting for it makes sure
        // the later sign-up request carries it.
        AppTestSupport.idleUntil(() -> AppTestSupport.AD_ID.equals(prefs.getString("google_ad_id")));
        fill(activity, "walletuser3", "", true);
        awaitNextActivity(activity);
        assertEquals(AppTestSupport.AD_ID, server.lastParams.get("google_id"));
        // Besides the ad ID, the request carries login type 2, the lowercase default country and
        // the default language.
        assertEquals("2", server.lastParams.get("login_type"));
        assertEquals(java.util.Locale.getDefault().getCountry().toLowerCase(), server.lastParams.get("osc"));
        assertEquals(java.util.Locale.getDefault().getLanguage(), server.lastParams.get("locale"));
    }

    @Test
    public void aReconnectingAdIdServiceNeverBlocksItsCallbacks() throws Exception {
        // Two connections arrive on a separate daemon thread before anyone takes a binder. If the
        // second call blocked, the join would give up after five seconds with the thread still
        // alive.
        BinderConnection connection = new BinderConnection();
        ComponentName name = new ComponentName("com.google.android.gms", "AdvertisingIdService");
        Binder first = new Binder();
        Thread callbacks = new Thread(() -> {
            connection.onServiceConnected(name, first);
            connection.onServiceConnected(name, new Binder());
        });
        callbacks.setDaemon(true);
        callbacks.start();
        callbacks.join(5_000);
        assertFalse(callbacks.isAlive());
        // The first binder is the one kept, and the later one does not replace it.
        assertSame(first, connection.takeBinder());
    }
}
