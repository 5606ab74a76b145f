/*
 * Tests the main screen's exchange tab against the stub server, and also holds the static helpers
 * that ExchangeDetailsActivityTest imports. settle polls while the main looper's clock advances.
 * openExchangeTab picks the tab by its label and waits for the resumed ExchangeFragment, and
 * goodsOfRow reaches the goods list inside one category row. Each test starts with a signed-in
 * user on this device and reads the fragment's adapter and views after the stub answers.
 */
package com.android.gift.ui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtils;

import com.android.gift.ui.exchange.tab.ExchangeFragment;
import com.android.gift.ui.main.MainActivity;
import com.cash.moneywallet.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {
    private ApiStubServer server;
    private StubState.User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        user = server.state.createUser("exchanger1", AppTestSupport.DEVICE_ID);
        PrefsUtils.getInstance(RuntimeEnvironment.getApplication()).putString("token", user.token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper, letting its clock run (the refresh animation needs it), until the condition holds. */
    static void settle(BooleanSupplier condition) {
        AppTestSupport.idleUntil(() -> {
            // Each poll moves the clock on 50 ms before checking, so timed work can reach the
            // state being waited for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The main screen with its exchange tab shown. */
    static ExchangeFragment openExchangeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.activity_main_tab_layout);
        // Tabs are matched by label, so tab order does not matter. Switching without smooth scroll
        // avoids a page animation.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.main_tab_exchange).contentEquals(tabs.getTabAt(i).getText())) {
                main.getViewPager().setCurrentItem(i, false);
            }
        }
        ExchangeFragment[] found = new ExchangeFragment[1];
        settle(() -> {
            // Only a resumed ExchangeFragment counts, since the pager can also hold fragments for
            // neighbouring tabs that are not on screen.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ExchangeFragment && fragment.isResumed()) {
                    found[0] = (ExchangeFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Pulls the list down once the last refresh has settled. */
    static void pullToRefresh(ExchangeFragment fragment) {
        // Waits for the idle state so that each pull starts only after the previous refresh has
        // fully ended.
        settle(() -> fragment.refreshLayout.getState() == RefreshState.None);
        fragment.refreshLayout.autoRefresh();
    }

    static RecyclerView goodsOfRow(ExchangeFragment fragment, int row) {
        RecyclerView.ViewHolder holder = fragment.exchangeRecyclerview.findViewHolderForAdapterPosition(row);
        // Returns null while the row is not laid out, which callers treat as not ready yet.
        return holder == null ? null : holder.itemView.findViewById(R.id.item_exchange_category_goods);
    }

    @Test
    public void exchangeTabListsGoodsByCategory() {
        user.points = 1200;
        ExchangeFragment fragment = openExchangeTab();
        // The list should show two categories, with two goods in the first row.
        settle(() -> fragment.exchangeAdapter.getItemCount() == 2 && goodsOfRow(fragment, 0) != null
                && goodsOfRow(fragment, 0).getChildCount() == 2);
        View first = goodsOfRow(fragment, 0).getChildAt(0);
        assertEquals("Rp10.000 to your e-wallet", ((TextView) first.findViewById(R.id.item_exchange_goods_title)).getText().toString());
        assertEquals(fragment.getString(R.string.exchange_goods_points, 1000),
                ((TextView) first.findViewById(R.id.item_exchange_goods_points)).getText().toString());
        // 1200 points reach the first good only
        assertEquals(1f, first.getAlpha(), 0f);
        assertEquals(0.5f, goodsOfRow(fragment, 0).getChildAt(1).getAlpha(), 0f);
    }

    @Test
    public void refreshFollowsTheServerAnswers() {
        ExchangeFragment fragment = openExchangeTab();
        settle(() -> fragment.exchangeAdapter.getItemCount() == 2);

        // -6001: nothing left to offer clears the list
        server.state.exchangeCategories.clear();
        // Each pull waits for the previous refresh to end, so the list reflects the server's
        // changed answer.
        pullToRefresh(fragment);
        settle(() -> fragment.exchangeAdapter.getItemCount() == 0);

        // -6004: a banned user sees the banned view
        user.banned = true;
        pullToRefresh(fragment);
        // The banned view appears only after the answer arrives, so the wait is on the view being
        // present.
        settle(() -> fragment.getView().findViewById(R.id.common_exception_copy_writing) != null);
        TextView text = fragment.getView().findViewById(R.id.common_exception_copy_writing);
        assertEquals(fragment.getString(R.string.common_banned), text.getText().toString());
        assertTrue(text.isShown());
    }

    @Test
    public void offlineShowsTheNoNetworkView() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the tab opens.
        shadowOf(manager).setActiveNetworkInfo(null);
        ExchangeFragment fragment = openExchangeTab();
        // The no-network view is already shown once the tab is resumed, without any request
        // succeeding.
        TextView text = fragment.getView().findViewById(R.id.common_exception_copy_writing);
        assertEquals(fragment.getString(R.string.exchange_no_net), text.getText().toString());
        assertTrue(text.isShown());

        // Pulling to refresh while offline still ends in the network-error toast and leaves the
        // list empty.
        pullToRefresh(fragment);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, fragment.exchangeAdapter.getItemCount());
    }
}
