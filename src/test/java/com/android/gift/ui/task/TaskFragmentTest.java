/*
 * Robolectric tests for the task tab of the main screen, each run against a fresh stub host with a
 * signed-in user. The task categories loaded from the host become a tab strip above a pager. The
 * tests cover three cases: several categories give scrolling tabs, a single category hides the
 * strip, and with no network an exception view replaces the pager. Tapping that view retries the
 * load, which only succeeds once the network is back.
 */
package com.android.gift.ui.task;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.android.gift.ui.main.MainActivity;
import com.cash.moneywallet.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** The task categories as tabs on the main screen's first tab, offline view with retry. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        // The returned user is not needed, but signing in stores the token that the category
        // request uses.
        TaskTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesBecomeScrollingTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout mainTabs = main.findViewById(R.id.activity_main_tab_layout);
        assertEquals(main.getString(R.string.main_tab_tasks), mainTabs.getTabAt(0).getText().toString());
        TabLayout tabs = main.findViewById(R.id.fragment_task_tab_layout);
        // Categories load asynchronously; the stub data holds four, with "Apps" first and "Daily"
        // last.
        AppTestSupport.idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("Apps", tabs.getTabAt(0).getText().toString());
        assertEquals("Daily", tabs.getTabAt(3).getText().toString());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void oneCategoryHidesTheTabStrip() {
        for (StubState.Task task : server.state.tasks) {
            // Only tasks in category 2 stay online, so exactly one category has anything to show.
            task.offline = task.category != 2;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.fragment_task_view_pager);
        AppTestSupport.idleUntil(() -> pager.getAdapter().getItemCount() == 1);
        TabLayout tabs = main.findViewById(R.id.fragment_task_tab_layout);
        assertEquals(View.GONE, tabs.getVisibility());
        // With a single page the strip is both hidden and switched to fixed mode.
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
    }

    @Test
    public void offlineShowsTheExceptionViewAndItsTapRetries() {
        // Clears the active network before the main screen is built, so the very first load fails.
        TaskTestSupport.setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View exception = main.findViewById(R.id.common_exception_container);
        assertEquals(View.VISIBLE, exception.getVisibility());
        assertEquals(main.getString(R.string.common_network_error),
                ((android.widget.TextView) main.findViewById(R.id.common_exception_copy_writing)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_task_view_pager).getVisibility());
        exception.performClick();
        // Gives the retry triggered by the tap a chance to run; while still offline it must leave
        // no tabs and keep the error view.
        AppTestSupport.idleUntil(() -> true);
        TabLayout tabs = main.findViewById(R.id.fragment_task_tab_layout);
        assertEquals(0, tabs.getTabCount());
        assertEquals(View.VISIBLE, exception.getVisibility());

        TaskTestSupport.setOnline(true);
        exception.performClick();
        // After the network is back, the same tap reloads all four categories, and the pager
        // replaces the error view.
        AppTestSupport.idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals(View.GONE, exception.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_task_view_pager).getVisibility());
    }
}
