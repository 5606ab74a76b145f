/*
 * Exercises the phone verification screen in its login and bind modes against the stub API server,
 * with the device ID stored before every test. Screens are opened either from LoginActivity or
 * through open, which builds an intent with the verify type and fixed SIM extras. requestCode and
 * confirm type into a field and tap a button, and click then waits for the loading dialog to hide,
 * so toasts and stored values are checked only after the request ends. SMS codes are read back
 * from server.state, and their expiry and send times are edited there directly to reach the
 * expired, too-often and too-many paths.
 */
package com.android.gift.ui.account.loginverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginVerificationActivityTest {
    private static final String PHONE = "081234567890";
    private ApiStubServer server;
    private PrefsUtils prefs;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        prefs = PrefsUtils.getInstance(RuntimeEnvironment.getApplication());
        // what the app's start stores
        prefs.putString("android_id", AppTestSupport.DEVICE_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses a default IMSI whose first three digits (510) and next two (10) are later expected as
     * the stored mcc and mnc.
     */
    private static LoginVerificationActivity open(LoginVerificationActivity.VERIFY_TYPE type) {
        return open(type, "510105550001111");
    }

    private static LoginVerificationActivity open(LoginVerificationActivity.VERIFY_TYPE type, String imsi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerificationActivity.class);
        intent.putExtra("key_verify_type", type);
        intent.putExtra("imsi", imsi);
        intent.putExtra("imei", "356938035643809");
        intent.putExtra("simCarrier", "Telkomsel");
        intent.putExtra("countryCode", "62");
        return Robolectric.buildActivity(LoginVerificationActivity.class, intent).setup().get();
    }

    private static void click(LoginVerificationActivity activity, int id) {
        activity.findViewById(id).performClick();
        // When the dialog field is null nothing is awaited, and the caller's checks run right
        // after the click.
        if (activity.loadingDialog != null) {
            AppTestSupport.idleUntil(() -> !activity.loadingDialog.isShowing());
        }
    }

    private static void requestCode(LoginVerificationActivity activity, String phone) {
        activity.getPhoneEdt().setText(phone);
        click(activity, R.id.activity_login_verify_get_code_btn);
    }

    private static void confirm(LoginVerificationActivity activity, String code) {
        activity.getVerifyCodeEdt().setText(code);
        click(activity, R.id.activity_login_verify_confirm_btn);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Creates a user on another device who owns PHONE, the account an SMS login should reach.
     */
    private StubState.User userWithPhone() {
        StubState.User user = server.state.createUser("phoneuser", "other-device");
        user.phone = PHONE;
        return user;
    }

    /**
     * Creates a user on this device and stores its token, giving the bind flows a signed-in
     * session.
     */
    private StubState.User signedIn() {
        StubState.User user = server.state.createUser("walletuser1", AppTestSupport.DEVICE_ID);
        prefs.putString("token", user.token);
        return user;
    }

    @Test
    public void smsCodeLogsInFromTheSignUpScreen() {
        StubState.User user = userWithPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Reaches the verification screen the way a user would, by building it from the intent the
        // sign-up screen started.
        login.findViewById(R.id.activity_login_txt_another_login_tip).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        LoginVerificationActivity activity = Robolectric.buildActivity(LoginVerificationActivity.class, next).setup().get();

        requestCode(activity, PHONE);
        // Login mode sends verify type 1, and the get-code button stays disabled after a
        // successful send.
        assertEquals("1", server.lastParams.get("verify_type"));
        assertFalse(activity.getCodeBtn.isEnabled());
        confirm(activity, server.state.lastSmsCode(PHONE));

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(user.token, prefs.getString("token"));
        assertEquals(user.uid, prefs.getString("user_id"));
        assertEquals(PHONE, prefs.getString("cur_phone"));
        // An SMS login is recorded as login type 0, alongside the phone that was used.
        assertEquals(0, prefs.getInt("login_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOrExpiredLoginCodeSaysSoAndStoresNothing() {
        userWithPhone();
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.LOGIN);
        requestCode(activity, PHONE);
        String code = server.state.lastSmsCode(PHONE);
        // Picks whichever of two fixed codes differs from the real one, so this confirm is always
        // wrong.
        confirm(activity, code.equals("000000") ? "111111" : "000000");
        assertEquals(activity.getString(R.string.login_verify_by_login_error_code), toast());
        // An expiry of 0 makes the stored code already expired, which must give a different toast
        // from a wrong code.
        server.state.smsCodes.get(StubState.phoneKey(PHONE)).expiresAt = 0;
        confirm(activity, code);
        assertEquals(activity.getString(R.string.login_error_verification_code_tips), toast());
        // Neither failure may store a token or start another screen.
        assertEquals("", prefs.getString("token"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneRuleStopsTheRequest() {
        signedIn();
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND);
        // Every one of these numbers must be refused by the phone rule, on both the get-code and
        // the confirm button.
        for (String bad : new String[] {"08123", "+62812345678", "0712345678", "0812345678901234"}) {
            requestCode(activity, bad);
            assertEquals(activity.getString(R.string.login_verify_phone_rule), activity.phoneTilLayout.getError().toString());
            click(activity, R.id.activity_login_verify_confirm_btn);
            assertEquals(activity.getString(R.string.login_verify_phone_rule), activity.phoneTilLayout.getError().toString());
        }
        // No code was created for any of them, so the rule runs before any request is sent.
        assertTrue(server.state.smsCodes.isEmpty());
        // A number without the leading 0 passes and is sent exactly as typed.
        requestCode(activity, "812345678");
        assertEquals("812345678", server.lastParams.get("phone"));
        // An empty code is refused at the code field itself.
        confirm(activity, "");
        assertEquals(activity.getString(R.string.login_verify_code_empty), activity.verifyCodeTilLayout.getError().toString());
    }

    @Test
    public void codesLeftAndTooOftenAreToasted() {
        signedIn();
        StubState.SmsCode sms = new StubState.SmsCode();
        // 3_600_000 ms is one hour, so the two earlier sends are old enough to be outside the send
        // interval.
        long hourAgo = System.currentTimeMillis() - 3_600_000;
        sms.sends.addAll(new ArrayList<>(Collections.nCopies(2, hourAgo)));
        server.state.smsCodes.put(StubState.phoneKey(PHONE), sms);
        // The three requests in turn should report two codes left, then one left, then too many.
        int[] expected = {R.string.login_verify_sms_remain_two, R.string.login_verify_sms_remain_one, R.string.login_verify_request_too_much};
        for (int message : expected) {
            LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND);
            requestCode(activity, PHONE);
            assertEquals(activity.getString(message), toast());
            // Moving every send two minutes back puts the newest one beyond the 60-second
            // interval, so the next screen's request is not refused as too often.
            sms.sends.replaceAll(time -> time - 120_000);
        }
        // The server's send interval is kept in preferences, in seconds.
        assertEquals(60, prefs.getInt("requestSmsInterval"));

        // five codes today: one more at once is too often, after the interval too many
        sms.sends.replaceAll(time -> time + 120_000);
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND);
        requestCode(activity, PHONE);
        // The too-often toast carries the interval in seconds, and the button stays disabled as
        // during a countdown.
        assertEquals(activity.getString(R.string.login_verify_request_too_often, "60"), toast());
        assertFalse(activity.getCodeBtn.isEnabled());
        // Moving back two minutes clears the interval and leaves only the daily limit. That
        // refusal re-enables the button and restores its label.
        sms.sends.replaceAll(time -> time - 120_000);
        activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND);
        requestCode(activity, PHONE);
        assertEquals(activity.getString(R.string.login_verify_request_too_much), toast());
        assertTrue(activity.getCodeBtn.isEnabled());
        assertEquals(activity.getString(R.string.login_verify_get_veryfy_code_tip), activity.getCodeBtn.getText().toString());
    }

    @Test
    public void refusedCodeRequestsSayWhy() {
        // No user owns PHONE yet, so a login-mode request is refused and the button is enabled
        // again.
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.LOGIN);
        requestCode(activity, PHONE);
        assertEquals(activity.getString(R.string.login_verify_by_login_no_such_account_found_tips), toast());
        assertTrue(activity.getCodeBtn.isEnabled());

        userWithPhone();
        long hourAgo = System.currentTimeMillis() - 3_600_000;
        // Ten sends from this device an hour ago hit a per-device limit even though the phone now
        // has an account, so no code is stored.
        server.state.smsSendsByDevice.put(AppTestSupport.DEVICE_ID, new ArrayList<>(Collections.nCopies(10, hourAgo)));
        requestCode(activity, PHONE);
        assertEquals(activity.getString(R.string.login_verify_request_too_much), toast());
        assertNull(server.state.lastSmsCode(PHONE));

        server.stop();
        // The button is captured before the request, so the assert checks that this same view ends
        // enabled after the network error.
        Button getCode = activity.getCodeBtn;
        requestCode(activity, PHONE);
        assertEquals(activity.getString(R.string.common_network_error), toast());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void newPhoneIsBoundWithTheSimValues() {
        StubState.User user = signedIn();
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND);
        assertTrue(activity.getPhoneEdt().isEnabled());
        // A new number is sent with is_bind 1, and the IMSI and IMEI extras are saved on the user.
        requestCode(activity, "085612345678");
        confirm(activity, server.state.lastSmsCode("085612345678"));

        assertEquals("1", server.lastParams.get("is_bind"));
        assertEquals("085612345678", user.phone);
        assertEquals("510105550001111", user.imsi);
        assertEquals("356938035643809", user.imei);
        assertEquals(activity.getString(R.string.login_verify_bind_phone_success), toast());
        assertTrue(activity.isFinishing());
        // verifyPhone is read straight from the underlying preferences, with false as the default.
        assertTrue(prefs.preferences.getBoolean("verifyPhone", false));
        assertEquals("085612345678", prefs.getString("cur_phone"));
        assertEquals("510105550001111", prefs.getString("cur_imsi"));
        assertEquals("Telkomsel", prefs.getString("cur_sim_carrier"));
        assertEquals("62", prefs.getString("cur_sim_country_code"));
        // The stored mcc and mnc are expected to match the first five digits of the IMSI extra,
        // split three and two.
        assertEquals(510, prefs.getInt("cur_mcc"));
        assertEquals(10, prefs.getInt("cur_mnc"));
    }

    @Test
    public void aBindWithoutSimDetailsIsStillStored() {
        StubState.User user = signedIn();
        // An empty IMSI extra still lets the bind finish and store the phone.
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND, "");
        requestCode(activity, "085612345678");
        confirm(activity, server.state.lastSmsCode("085612345678"));

        assertEquals("085612345678", user.phone);
        assertTrue(activity.isFinishing());
        assertTrue(prefs.preferences.getBoolean("verifyPhone", false));
        assertEquals("085612345678", prefs.getString("cur_phone"));
    }

    @Test
    public void knownPhoneIsVerifiedAfterWrongAndExpiredCodes() {
        StubState.User user = signedIn();
        user.phone = PHONE;
        prefs.putString("cur_phone", PHONE);
        LoginVerificationActivity activity = open(LoginVerificationActivity.VERIFY_TYPE.BIND);
        // When a current phone is stored, the field is filled with it and disabled, so get-code is
        // tapped with no typing.
        assertFalse(activity.getPhoneEdt().isEnabled());
        assertEquals(PHONE, activity.getPhoneEdt().getText().toString());

        click(activity, R.id.activity_login_verify_get_code_btn);
        String code = server.state.lastSmsCode(PHONE);
        confirm(activity, code.equals("000000") ? "111111" : "000000");
        // In this mode a wrong code and an expired code give the same error toast, and verifyPhone
        // stays false.
        assertEquals(activity.getString(R.string.login_verify_code_err), toast());
        server.state.smsCodes.get(StubState.phoneKey(PHONE)).expiresAt = 0;
        confirm(activity, code);
        assertEquals(activity.getString(R.string.login_verify_code_err), toast());
        assertFalse(prefs.preferences.getBoolean("verifyPhone", false));

        // Long.MAX_VALUE makes the same code valid again. The toast reset lets the final null
        // check prove that success shows no toast.
        server.state.smsCodes.get(StubState.phoneKey(PHONE)).expiresAt = Long.MAX_VALUE;
        ShadowToast.reset();
        confirm(activity, code);
        // Verifying a phone the user already has sends is_bind 0.
        assertEquals("0", server.lastParams.get("is_bind"));
        assertTrue(prefs.preferences.getBoolean("verifyPhone", false));
        assertTrue(activity.isFinishing());
        assertNull(toast());
    }
}
