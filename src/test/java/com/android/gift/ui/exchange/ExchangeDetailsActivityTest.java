/*
 * Runs the goods exchange flow end to end. The main screen's exchange tab is opened with helpers
 * from ExchangeFragmentTest, the first cash good is tapped, and the started intent is either built
 * into ExchangeDetailsActivity or checked as a redirect. Every test starts from a signed-in user
 * on this device with 1500 points, a stored phone, SIM values and verifyPhone set to true.
 * Individual tests switch one of these off to reach a gate. confirm taps the confirm button and
 * answers the summary dialog, and the outcome is then read from toasts, from the stub server's
 * records and from the user's points.
 */
package com.android.gift.ui.exchange;

import static com.android.gift.ui.exchange.ExchangeFragmentTest.goodsOfRow;
import static com.android.gift.ui.exchange.ExchangeFragmentTest.openExchangeTab;
import static com.android.gift.ui.exchange.ExchangeFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.state.GlobalState;
import app.util.PrefsUtils;

import com.android.gift.ui.account.bindaccount.BindAccountActivity;
import com.android.gift.ui.account.loginverification.LoginVerificationActivity;
import com.android.gift.ui.exchange.details.ExchangeDetailsActivity;
import com.android.gift.ui.exchange.tab.ExchangeFragment;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDetailsActivityTest {
    private static final String PHONE = "081234567890";
    private ApiStubServer server;
    private StubState.User user;
    private PrefsUtils prefs;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        user = server.state.createUser("exchanger2", AppTestSupport.DEVICE_ID);
        user.points = 1500;
        user.phone = PHONE;
        prefs = PrefsUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("token", user.token);
        prefs.putString("cur_phone", PHONE);
        prefs.putString("cur_imsi", "510109876543210");
        prefs.putString("cur_imei", "356938035643809");
        prefs.putBoolean("verifyPhone", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the first good of the cash category and returns the screen it starts, if any. */
    private static Intent tapFirstCashGood(ExchangeFragment fragment) {
        // Waits until the first category row has laid out both of its goods, since its views exist
        // only after the list loads.
        settle(() -> goodsOfRow(fragment, 0) != null && goodsOfRow(fragment, 0).getChildCount() == 2);
        goodsOfRow(fragment, 0).getChildAt(0).performClick();
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    private static ExchangeDetailsActivity openDetails(Intent intent) {
        ExchangeDetailsActivity details = Robolectric.buildActivity(ExchangeDetailsActivity.class, intent).setup().get();
        // The details load after the activity opens, so the fields are read only once
        // detailsEntity is set.
        settle(() -> details.detailsEntity != null);
        return details;
    }

    /** Confirms the exchange and answers Yes in the summary dialog. */
    private static AlertDialog confirm(ExchangeDetailsActivity details) {
        details.btnExchangeConfirm.performClick();
        // Takes the latest dialog shown, so it relies on the confirm click having opened the
        // summary dialog synchronously.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void verifiedUserExchangesPointsForGoods() {
        Intent intent = tapFirstCashGood(openExchangeTab());
        assertEquals(ExchangeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The first cash good carries goods ID 101 and exchange type 1.
        assertEquals(101L, intent.getLongExtra("goodsId", 0));
        assertEquals(1, intent.getIntExtra("KEY_EXCHANGE_TYPE", 0));

        ExchangeDetailsActivity details = openDetails(intent);
        assertEquals("Rp10000", details.tvExchangePrice.getText().toString());
        assertEquals("-1000", details.tvExchangePointNum.getText().toString());
        assertEquals(PHONE, details.tvExchangePhoneNum.getText().toString());
        // No voucher is sent while the details load.
        assertNull(server.lastParams.get("voucher_id"));

        AlertDialog dialog = confirm(details);
        assertEquals("Rp10000", text(dialog, R.id.tv_exchange_price_dialog_exchange));
        assertEquals(PHONE, text(dialog, R.id.tv_phone_number_dialog_exchange));
        assertEquals("Arrives within 3 working days", text(dialog, R.id.tv_arrival_time_dialog_exchange));
        // A successful exchange finishes the screen: 1500 points minus the 1000 cost leaves 500,
        // and exactly one record is written.
        settle(details::isFinishing);
        assertEquals(details.getString(R.string.exchange_cash_success), ShadowToast.getTextOfLatestToast());
        assertEquals(500, user.points);
        assertEquals(1, server.state.exchangeRecords.size());
        assertEquals("Rp10.000 to your e-wallet", server.state.exchangeRecords.get(0).title);
    }

    @Test
    public void phoneGateSendsUnverifiedUsersToVerifyOrBind() {
        prefs.putBoolean("verifyPhone", false);
        ExchangeFragment fragment = openExchangeTab();
        // With verifyPhone false but a phone on record, the gate opens bind-mode verification
        // carrying the stored IMSI and IMEI.
        Intent verify = tapFirstCashGood(fragment);
        assertEquals(LoginVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(LoginVerificationActivity.VERIFY_TYPE.BIND, verify.getSerializableExtra("key_verify_type"));
        assertEquals("510109876543210", verify.getStringExtra("imsi"));
        assertEquals("356938035643809", verify.getStringExtra("imei"));

        prefs.putString("cur_phone", "");
        // Clearing both the stored phone and its in-memory copy makes the gate open account
        // binding instead.
        GlobalState.getInstance().curPhone = null;
        Intent bind = tapFirstCashGood(fragment);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());

        // a good the user cannot afford opens nothing
        prefs.putBoolean("verifyPhone", true);
        // Tapping the second good must start nothing, even with verifyPhone restored.
        goodsOfRow(fragment, 0).getChildAt(1).performClick();
        assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void failedApplyKeepsTheScreenAndSaysWhy() {
        ExchangeDetailsActivity details = openDetails(tapFirstCashGood(openExchangeTab()));
        // After the screen opened, the points drop below the 1000 the good costs, so the server
        // refuses the apply.
        user.points = 900;
        confirm(details);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.exchange_cash_fail), ShadowToast.getTextOfLatestToast());

        // Clearing the toast makes the next wait see only the new one.
        ShadowToast.reset();
        server.stop();
        confirm(details);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        // Neither failure finishes the screen, writes a record or changes the points.
        assertFalse(details.isFinishing());
        assertTrue(server.state.exchangeRecords.isEmpty());
        assertEquals(900, user.points);
    }

    @Test
    public void dataGoodsShowTheirAmountAndThePhoneRuleHolds() {
        // Opens the details directly for a data good with ID 202 and type 2, with an in-memory
        // phone that the phone rule refuses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailsActivity.class);
        intent.putExtra("goodsId", 202L);
        intent.putExtra("KEY_EXCHANGE_TYPE", 2);
        GlobalState.getInstance().curPhone = "0712345678";
        ExchangeDetailsActivity details = openDetails(intent);
        assertEquals("3GB", details.tvExchangePrice.getText().toString());

        details.btnExchangeConfirm.performClick();
        // The rule is checked before the summary dialog, so only the toast appears.
        assertEquals(details.getString(R.string.login_verify_phone_rule), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
