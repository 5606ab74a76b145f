/*
 * Tests the invite tab of the main screen against a local stub server. Each test seeds the stub's
 * state, opens the tab under a saved session and waits for the fragment's fields to fill. It then
 * checks the code, counts, rules dialog, share intent or error toasts. The stub's state object
 * serves both for expected values and for server-side effects such as awarded points.
 * openInviteTab must run before controller is touched, since it is the only place that assigns it.
 */
package com.android.gift.ui.invite.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.ResultCallback;
import app.ui.login.api.LoginApiClient;
import app.util.PrefsUtils;

import com.android.gift.ui.account.login.LoginActivity;
import com.android.gift.ui.main.MainActivity;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class InviteFragmentTest {
    /**
     * One stub server per test, started in setUp and stopped in tearDown; its state is seeded
     * before and inspected after the screen acts.
     */
    private ApiStubServer server;
    /**
     * The user whose session opens the tab; its code and points are read, and one test changes its
     * token on the server side only.
     */
    private StubState.User inviter;
    /**
     * Assigned only by openInviteTab; pausing and resuming it makes the tab fetch its content
     * again.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        inviter = server.state.createUser("inviter1", AppTestSupport.DEVICE_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The inviter's saved session opens the main screen from the app's start; then its invite tab. */
    private InviteFragment openInviteTab() {
        // Saving the token before LoginActivity is built makes login treat the session as signed
        // in and start MainActivity, whose intent the next lines pick up.
        PrefsUtils.getInstance(RuntimeEnvironment.getApplication()).putString("token", inviter.token);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // The invite tab is the pager's last page, so its index is count minus one; false skips
        // the scroll animation so the page switches at once.
        main.getViewPager().setCurrentItem(main.getViewPager().getAdapter().getCount() - 1, false);
        // A one-element array, because the lambda below may only capture effectively final locals
        // yet must hand the fragment out.
        InviteFragment[] tab = new InviteFragment[1];
        AppTestSupport.idleUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only a resumed InviteFragment counts, so one that exists but is not yet shown is
                // skipped and the wait goes on.
                if (fragment instanceof InviteFragment && fragment.isResumed()) {
                    tab[0] = (InviteFragment) fragment;
                }
            }
            return tab[0] != null;
        });
        // Checks that the last tab really carries the invite title, which backs the last-page
        // index used above.
        assertEquals(main.getString(R.string.invite_tab_title),
                main.getTabLayout().getTabAt(main.getTabLayout().getTabCount() - 1).getText().toString());
        return tab[0];
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsCodeShareInfoAndCountsThatMoveWhenAFriendSignsUp() {
        InviteFragment invite = openInviteTab();
        // Waiting for the code to match means the invite content has been applied before the other
        // fields are read.
        AppTestSupport.idleUntil(() -> inviter.inviteCode.equals(text(invite.txtCode)));
        assertEquals(server.state.invite.topic, text(invite.txtTopic));
        assertEquals(server.state.invite.outline, text(invite.txtOutline));
        assertTrue(text(invite.txtShareWords).contains(inviter.inviteCode));
        assertTrue(text(invite.txtLink).endsWith(inviter.inviteCode));
        // No friend has signed up yet, so the total starts at "0".
        assertEquals("0", text(invite.txtTotal));
        assertEquals(server.state.invite.rulesTopic, text(invite.txtRules));

        boolean[] signedUp = new boolean[1];
        // A new account signs up with the inviter's code, as a friend would; the callback only
        // flags success, so a failure leaves the wait below unmet.
        new LoginApiClient().login(2, "friend01", inviter.inviteCode, new ResultCallback<Object>() {
            @Override public void onError(String message, Throwable throwable) {}
            @Override public void onStatus(int code) {}
            @Override public void onSuccess(int code, Object data) {
                signedUp[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> signedUp[0]);
        // Pause then resume makes the tab fetch the counts again; without it the totals would keep
        // their first values.
        controller.pause().resume();
        AppTestSupport.idleUntil(() -> "1".equals(text(invite.txtTotal)));
        assertEquals("1", text(invite.txtToday));
        // The server side credits the inviter 100 points for the friend.
        assertEquals(100, inviter.points);

        invite.txtRules.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        // The dialog's message is the stub's detail template formatted with 100 and 50.
        assertEquals(String.format(server.state.invite.rulesDetail, 100, 50),
                text(rules.findViewById(android.R.id.message)));
    }

    @Test
    public void reachedLimitShowsTheLimitRules() {
        // A limit of 1 plus one friend already invited before the tab opens means the very first
        // fetch reports the limit as reached.
        server.state.invite.friendsLimit = 1;
        server.state.createUser("friend01", "device-f").invitedBy = inviter.uid;
        InviteFragment invite = openInviteTab();
        AppTestSupport.idleUntil(() -> invite.content != null);
        assertTrue(invite.content.reachFriendsLimit);
        // With the limit reached the rules label shows the limit topic, and its dialog shows the
        // content's limit detail instead of the normal one.
        assertEquals(server.state.invite.rulesTopicLimit, text(invite.txtRules));
        invite.txtRules.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals(invite.content.rulesDetailLimit, text(rules.findViewById(android.R.id.message)));
        // The limit detail carries the limit value, here "1 friends".
        assertTrue(invite.content.rulesDetailLimit.contains("1 friends"));
    }

    @Test
    public void inviteButtonSharesTheShareWordsAndLink() {
        InviteFragment invite = openInviteTab();
        AppTestSupport.idleUntil(() -> invite.btnInvite.isEnabled());
        invite.btnInvite.performClick();
        // Sharing goes through a chooser that wraps a plain-text ACTION_SEND intent.
        Intent chooser = shadowOf(invite.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the share words, a newline, then link base plus invite code.
        assertEquals(invite.content.shareWords + "\n" + server.state.invite.linkBase + inviter.inviteCode,
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(invite.content.shareWords.contains(inviter.inviteCode));
    }

    @Test
    public void errorCodesAndFailuresShowTheNetworkError() {
        InviteFragment invite = openInviteTab();
        AppTestSupport.idleUntil(() -> invite.content != null);
        String networkError = invite.getString(R.string.common_network_error);

        // The stub now holds a different token than the one the app saved, so the next fetch gets
        // an error code back rather than a dropped connection.
        inviter.token = "another-session";
        // The count is taken first so the wait sees a new toast, not one shown earlier.
        int shown = ShadowToast.shownToastCount();
        controller.pause().resume();
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails outright, and the same network-error toast is
        // expected.
        server.stop();
        int shownBefore = ShadowToast.shownToastCount();
        controller.pause().resume();
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shownBefore);
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        // Neither failure overwrote the total shown earlier.
        assertEquals("0", text(invite.txtTotal));
    }
}
