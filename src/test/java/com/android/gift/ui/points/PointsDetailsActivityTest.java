/*
 * Tests the points details screen: its header, the task and invite points histories, the exchange
 * history and the help tip. It also covers paging by ten with load-more and no-more footers, and
 * the empty and offline states. Each test seeds the stub server, saves the user's token and opens
 * the screen with the user's total as its extra. The screen's fragments list holds the history
 * fragment at 0 and the exchange fragment at 1. The history fragment's own list holds task points
 * at 0 and invite points at 1. server.lastParams holds the query of the latest request, so tests
 * can check the offset and filters each list sends.
 */
package com.android.gift.ui.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.loading.LoadingFooter;
import app.util.PrefsUtils;

import com.android.gift.ui.points.exchangehistory.ExchangeHistoryFragment;
import com.android.gift.ui.points.pointshistory.PointsHistoryFragment;
import com.android.gift.ui.points.pointshistory.invitepoints.InvitePointsFragment;
import com.android.gift.ui.points.pointshistory.taskpoints.TaskPointsFragment;
import com.cash.moneywallet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
public class PointsDetailsActivityTest {
    private ApiStubServer server;
    private StubState.User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        user = server.state.createUser("walletuser1", AppTestSupport.DEVICE_ID);
        PrefsUtils.getInstance(RuntimeEnvironment.getApplication()).putString("token", user.token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PointsDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsDetailsActivity.class);
        // The header shows this extra as passed, here the user's points at open time.
        intent.putExtra("user_total_points", user.points);
        return Robolectric.buildActivity(PointsDetailsActivity.class, intent).setup().get();
    }

    private static TaskPointsFragment taskPoints(PointsDetailsActivity activity) {
        // Reaches two levels down: the outer history fragment, then its first inner page.
        return (TaskPointsFragment) ((PointsHistoryFragment) activity.fragments.get(0)).fragments.get(0);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static boolean noMore(SmartRefreshLayout layout) {
        // No-more is judged by the footer's noMoreDataText being visible; the cast assumes the
        // layout's footer is a LoadingFooter.
        return ((LoadingFooter) layout.getRefreshFooter()).noMoreDataText.getVisibility() == View.VISIBLE;
    }

    private static String exceptionText(View root) {
        // The exception view shows the text for both the empty state and the offline state.
        return ((TextView) root.findViewById(R.id.common_exception_copy_writing)).getText().toString();
    }

    @Test
    public void historiesPageByTenWithLoadMoreAndNoMore() {
        // Thirteen task awards of 10 each give a total of 130, more than one page of ten.
        for (int i = 1; i <= 13; i++) {
            // the newest names the second of task 101's two steps
            server.state.award(user, StubState.PointsRecord.FROM_TASK, 10, "task " + i, i == 13 ? "1012" : String.valueOf(i));
        }
        // The invite record names a friend with a phone number, which the invite list shows.
        StubState.User friend = server.state.createUser("friend01", "device-x");
        friend.phone = "081234567890";
        server.state.award(user, StubState.PointsRecord.FROM_INVITE, 100, friend.name, friend.uid);
        StubState.ExchangeRecord record = new StubState.ExchangeRecord();
        record.uid = user.uid;
        record.title = "Data 1GB";
        record.points = 200;
        record.statusText = "Pending";
        record.arrivalDescription = "Arrives within 24 hours";
        server.state.exchangeRecords.add(record);

        PointsDetailsActivity activity = open();
        assertEquals(String.valueOf(user.points), activity.mtvCurrentPoints.getText().toString());
        TaskPointsFragment tasks = taskPoints(activity);
        // The first page has ten rows, newest first, so "task 13" is at the top.
        AppTestSupport.idleUntil(() -> tasks.recordList != null && rows(tasks.recordList) == 10);
        // The tip is formatted with 130, that is 13 × 10.
        assertEquals(activity.getString(R.string.fragment_task_points_total_points_tips, 130), tasks.totalPointsTips.getText().toString());
        assertEquals("task 13", tasks.taskPointsRecords.get(0).taskName);
        // Record 13 names step 1012, the second of task 101's two steps, so its row reads "Step 2
        // of 2".
        assertEquals("Step 2 of 2", ((TextView) tasks.recordList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_points_record_detail)).getText().toString());
        assertTrue(!noMore(tasks.refreshLayout));

        // Load more asks from offset 10 and gets the last three rows, making 13; that short page
        // sets the no-more footer.
        tasks.onLoadMore(tasks.refreshLayout);
        AppTestSupport.idleUntil(() -> rows(tasks.recordList) == 13);
        assertEquals("10", server.lastParams.get("offset"));
        assertTrue(noMore(tasks.refreshLayout));
        // The oldest record, "task 1", ends up last at index 12.
        assertEquals("task 1", tasks.taskPointsRecords.get(12).taskName);

        tasks.onRefresh(tasks.refreshLayout);
        // Refresh asks from offset 0 again and replaces the list with the first ten rows instead
        // of appending them.
        AppTestSupport.idleUntil(() -> "0".equals(server.lastParams.get("offset")) && rows(tasks.recordList) == 10);

        PointsHistoryFragment history = (PointsHistoryFragment) activity.fragments.get(0);
        history.viewPager.setCurrentItem(1, false);
        InvitePointsFragment invites = (InvitePointsFragment) history.fragments.get(1);
        AppTestSupport.idleUntil(() -> invites.rvInvitePointsRecords != null && rows(invites.rvInvitePointsRecords) == 1);
        // Showing the inner invite page sends its own request, carrying point_from "3".
        assertEquals("3", server.lastParams.get("point_from"));
        assertEquals("081234567890", invites.invitePointsRecords.get(0).phoneNumber);
        assertEquals(activity.getString(R.string.fragment_invite_points_total_points_tips, 100), invites.mtvTotalPointsTips.getText().toString());
        // The single invite record fills less than a page, so no-more shows at once.
        assertTrue(noMore(invites.refreshLayout));

        activity.viewPager.setCurrentItem(1, false);
        ExchangeHistoryFragment exchanges = (ExchangeHistoryFragment) activity.fragments.get(1);
        AppTestSupport.idleUntil(() -> exchanges.rvExchangeRecords != null && rows(exchanges.rvExchangeRecords) == 1);
        // The exchange tab's request carries point_type "2".
        assertEquals("2", server.lastParams.get("point_type"));
        assertEquals("Data 1GB", exchanges.exchangeRecords.get(0).title);
        assertEquals(200, exchanges.exchangeRecords.get(0).points);
    }

    @Test
    public void emptyHistoryShowsTheEmptyStateAndAFailureOnlyAToast() {
        PointsDetailsActivity activity = open();
        TaskPointsFragment tasks = taskPoints(activity);
        // With no records the fragment inflates its exception stub with the no-data text and hides
        // the refresh layout.
        AppTestSupport.idleUntil(() -> tasks.isExceptionViewStubInflated);
        assertEquals(activity.getString(R.string.fragment_task_points_no_data), exceptionText(tasks.getView()));
        assertEquals(View.GONE, tasks.refreshLayout.getVisibility());

        // records arrive; a refresh brings the list back
        server.state.award(user, StubState.PointsRecord.FROM_TASK, 10, "task", "1");
        // Once a record exists, a refresh brings the list back and hides the exception container.
        tasks.onRefresh(tasks.refreshLayout);
        AppTestSupport.idleUntil(() -> rows(tasks.recordList) == 1);
        assertEquals(View.VISIBLE, tasks.refreshLayout.getVisibility());
        assertEquals(View.GONE, tasks.getView().findViewById(R.id.common_exception_container).getVisibility());

        // With the server stopped, load more fails with only a toast; the row already shown stays.
        server.stop();
        tasks.onLoadMore(tasks.refreshLayout);
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(tasks.recordList));
    }

    @Test
    public void offlineShowsTheWarningWithoutARequest() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fragment shows the network error in its exception view and
        // sends nothing, so lastParams stays null.
        shadowOf(cm).setActiveNetworkInfo(null);
        PointsDetailsActivity activity = open();
        TaskPointsFragment tasks = taskPoints(activity);
        AppTestSupport.idleUntil(() -> tasks.isExceptionViewStubInflated);
        assertEquals(activity.getString(R.string.common_network_error), exceptionText(tasks.getView()));
        assertNull(server.lastParams);
    }

    @Test
    public void helpTipOpensAndCloses() {
        PointsDetailsActivity activity = open();
        // The help icon shows the tip, and a click on the header container hides it again.
        activity.findViewById(R.id.activity_points_details_current_points_help).performClick();
        assertEquals(View.VISIBLE, activity.mtvCurrentPointsHelpTips.getVisibility());
        activity.findViewById(R.id.activity_points_details_header_container).performClick();
        assertEquals(View.GONE, activity.mtvCurrentPointsHelpTips.getVisibility());
    }
}
