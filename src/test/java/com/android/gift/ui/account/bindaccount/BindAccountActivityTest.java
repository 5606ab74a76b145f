/*
 * Drives BindAccountActivity under Robolectric, with SIMs set up on the telephony shadows and
 * accounts held by ApiStubServer. insertSims registers each SIM's subscription, IMSI and IMEI;
 * open builds the activity and waits out its loading dialog; list lays out the RecyclerView so its
 * rows exist. The tests cover how SIMs are sent and shown, which SIM is chosen for binding and
 * which are filtered out. They also check that nothing is read until the phone-state permission is
 * granted.
 */
package com.android.gift.ui.account.bindaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtils;

import com.android.gift.ui.account.loginverification.LoginVerificationActivity;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {
    private static final String IMSI_TELKOMSEL = "510101234567890";
    private static final String IMSI_XL = "510119876543210";
    private ApiStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        // The activity's requests run as this newly created user, through the token stored in
        // prefs.
        PrefsUtils.getInstance(app).putString("token", server.state.createUser("walletuser1", AppTestSupport.DEVICE_ID).token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's SIMs, each {mcc, mnc, imsi}; slot i has IMEI "35693803564380" + i. */
    private void insertSims(String[]... sims) {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        List<SubscriptionInfo> infos = new ArrayList<>();
        // Slot i gets subscription id i + 1, so two SIMs get ids 1 and 2 in slots 0 and 1.
        for (int i = 0; i < sims.length; i++) {
            TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(sim).setSubscriberId(sims[i][2]);
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(i + 1, sim);
            // Slot 1's IMEI is therefore 356938035643801, the value the first test expects in the
            // started intent.
            shadowOf(telephony).setImei(i, "35693803564380" + i);
            infos.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i)
                    .setMcc(sims[i][0]).setMnc(sims[i][1]).buildSubscriptionInfo());
        }
        // Replaces the whole active list, so a later call drops the SIMs set by an earlier one.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(infos);
    }

    private BindAccountActivity open() {
        BindAccountActivity activity = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        if (activity.loadingDialog != null) {
            AppTestSupport.idleUntil(() -> !activity.loadingDialog.isShowing());
        }
        return activity;
    }

    private static RecyclerView list(BindAccountActivity activity) {
        RecyclerView list = activity.findViewById(R.id.activity_bind_account_recyclerview);
        // Measuring and laying out by hand makes the list create its row views, so getChildCount
        // counts the bound rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void simWithoutAnAccountIsChosenForBinding() {
        // This account owns the first SIM's IMSI, while the second SIM belongs to no account.
        StubState.User owner = server.state.createUser("simowner", "device-x");
        owner.phone = "081211112222";
        owner.imsi = IMSI_TELKOMSEL;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        insertSims(new String[] {"510", "10", IMSI_TELKOMSEL}, new String[] {"510", "11", IMSI_XL});

        BindAccountActivity activity = open();
        // All IMSIs go in one request, comma-joined in slot order.
        assertEquals(IMSI_TELKOMSEL + "," + IMSI_XL, server.lastParams.get("imsi"));
        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        View known = list.getChildAt(0);
        View free = list.getChildAt(1);
        // A SIM with an account shows its phone and a last-login line; a free SIM shows its
        // operator label in the phone field.
        assertEquals("081211112222", text(known, R.id.item_bind_account_phone));
        assertTrue(text(known, R.id.item_bind_account_info).startsWith("Last login: "));
        assertEquals("XL", text(free, R.id.item_bind_account_phone));
        assertTrue(((RadioButton) free.findViewById(R.id.item_bind_account_check)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_bind_account_confirm_btn).getVisibility());

        activity.findViewById(R.id.activity_bind_account_confirm_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginVerificationActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the checked SIM: its IMSI, slot 1's IMEI, its operator label and the
        // country code 62.
        assertEquals(LoginVerificationActivity.VERIFY_TYPE.BIND, next.getSerializableExtra("key_verify_type"));
        assertEquals(IMSI_XL, next.getStringExtra("imsi"));
        assertEquals("356938035643801", next.getStringExtra("imei"));
        assertEquals("XL", next.getStringExtra("simCarrier"));
        assertEquals("62", next.getStringExtra("countryCode"));
        // Starting verification also closes the bind screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyIndonesianSimsOfAKnownOperatorAreListed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only the fourth SIM survives: the first has country code 525, the second network code 99
        // under 510, and the third no IMSI. The fourth, 510 with 21, is sent and listed.
        insertSims(new String[] {"525", "01", "525011234567890"}, new String[] {"510", "99", "510991234567890"},
                new String[] {"510", "10", null}, new String[] {"510", "21", "510211234567890"});
        BindAccountActivity activity = open();
        // no account knows the SIM (-6001): it is listed, unmatched and chosen
        assertEquals("510211234567890", server.lastParams.get("imsi"));
        RecyclerView list = list(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("Indosat", text(list.getChildAt(0), R.id.item_bind_account_phone));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_bin_account_with_sim_llayout).getVisibility());

        // Cleared so the next check can tell whether the second activity sent any request.
        server.lastParams = null;
        // A lone SIM that fails the filter leaves nothing to list, so the no-SIM layout shows and
        // no request is sent.
        insertSims(new String[] {"525", "01", "525011234567890"});
        BindAccountActivity none = open();
        assertEquals(View.VISIBLE, none.findViewById(R.id.activity_bin_account_no_sim_layout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.activity_bin_account_with_sim_llayout).getVisibility());
        assertNull(server.lastParams);
    }

    @Test
    public void phoneStatePermissionIsAskedBeforeTheSimsAreRead() {
        insertSims(new String[] {"510", "10", IMSI_TELKOMSEL});
        BindAccountActivity activity = open();
        // Without the permission, the activity asks for it and sends nothing.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(server.lastParams);

        // a cancelled request gives empty arrays
        activity.onRequestPermissionsResult(0x11, new String[0], new int[0]);
        assertNull(server.lastParams);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(0x11, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant starts the SIM read and the request, so the test waits for the loading dialog
        // before checking the sent IMSI and the single row.
        AppTestSupport.idleUntil(() -> !activity.loadingDialog.isShowing());
        assertEquals(IMSI_TELKOMSEL, server.lastParams.get("imsi"));
        assertEquals(1, list(activity).getChildCount());
    }
}
