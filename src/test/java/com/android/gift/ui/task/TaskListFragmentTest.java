/*
 * Robolectric tests for a task category's list, against a fresh stub host with a signed-in user.
 * Lists come either from the main screen's first tab or from a bare fragment added to a plain
 * activity with a category argument. The tests tap rows and check the started intents and host
 * progress. A row with its own link first starts its task on the host and only then opens the
 * link. When that start fails, a network error toast is shown and nothing is launched. Paging is
 * driven by the limit and offset parameters of the last request.
 */
package com.android.gift.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.task.list.entity.TaskEntity;

import com.android.gift.ui.main.MainActivity;
import com.android.gift.ui.task.details.TaskDetailsActivity;
import com.android.gift.ui.task.tab.list.TaskListFragment;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** A category's tasks, paged; a tap opens the task's details, or starts a task that carries its own link. */
@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {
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
     * Builds a list fragment for one category outside the main screen; the category id is passed
     * in the "category_id" argument.
     */
    private static TaskListFragment open(FragmentActivity activity, int categoryId) {
        TaskListFragment fragment = new TaskListFragment();
        // An empty bundle is set first, because requireArguments throws when a fragment has none.
        fragment.setArguments(new android.os.Bundle());
        fragment.requireArguments().putInt("category_id", categoryId);
        // commitNow attaches the fragment synchronously, so its views and adapter exist when it is
        // returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The main screen's first task list, once it shows its four tasks. */
    private static TaskListFragment firstTabList(MainActivity main) {
        TaskListFragment[] page = new TaskListFragment[1];
        AppTestSupport.idleUntil(() -> {
            // Walks the child fragments of the main screen's first fragment and keeps the last one
            // seen. Polling repeats until that page's adapter holds four tasks.
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                page[0] = (TaskListFragment) f;
            }
            return page[0] != null && page[0].getAdapter().getItemCount() == 4;
        });
        return page[0];
    }

    @Test
    public void firstTabListsItsCategoryAndATapOpensDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskListFragment page = firstTabList(main);
        TaskEntity first = page.getAdapter().getCurrentList().get(0);
        assertEquals("Try Flashcards", first.taskName);
        assertEquals(150, first.points);

        // A plain row without its own link only opens the details screen, passing the task id as a
        // long extra.
        page.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101L, details.getExtras().get("task_id"));
    }

    @Test
    public void aRowWithItsOwnLinkStartsFromTheListAndOpensTheLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskListFragment page = firstTabList(main);
        TaskEntity partner = page.getAdapter().getCurrentList().get(3);
        // Row index 3 is the one task in this list carrying an action link of its own.
        assertEquals("https://partner.example/offer", partner.actionLink);
        Intent chrome = new Intent(Intent.ACTION_VIEW, Uri.parse(partner.actionLink)).setPackage("com.android.chrome");
        TaskTestSupport.handledBy(chrome, "com.android.chrome");
        page.getRecyclerView().scrollToPosition(3);
        // Scrolling is asynchronous, so the test waits until the fourth row has a bound view
        // holder before clicking it.
        AppTestSupport.idleUntil(() -> page.getRecyclerView().findViewHolderForAdapterPosition(3) != null);

        page.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent[] opened = new Intent[1];
        AppTestSupport.idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("com.android.chrome", opened[0].getPackage());
        assertEquals(partner.actionLink, opened[0].getDataString());
        // Opening the link is preceded by starting the task's step 1041 on the host.
        assertTrue(server.state.progress(user, 1041).startedAt > 0);

        // With the host stopped, the same tap must fail at the start request.
        server.stop();
        page.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        // Nothing is launched when the start fails, so the link opens only after a successful
        // start.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Adds twelve tasks to category 4, each with one step id, so the category spans more than
        // one page.
        for (int i = 0; i < 12; i++) {
            StubState.Task task = new StubState.Task();
            task.id = 900 + i;
            task.category = 4;
            task.name = "Extra " + i;
            task.steps.add(new StubState.TaskStep());
            task.steps.get(0).id = 9000 + i;
            server.state.tasks.add(task);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskListFragment fragment = open(activity, 4);
        // The first page holds 10 rows, requested with limit 10 and offset 0.
        AppTestSupport.idleUntil(() -> fragment.getAdapter().getItemCount() == 10);
        assertEquals("10", server.lastParams.get("limit"));
        assertEquals("0", server.lastParams.get("offset"));

        fragment.getRefreshLayout().autoLoadMore();
        // Category 4 ends with 13 rows: the second page, requested at offset 10, adds 3 more.
        // Since 12 tasks were added, the category already held one before.
        AppTestSupport.idleUntil(() -> fragment.getAdapter().getItemCount() == 13);
        assertEquals("10", server.lastParams.get("offset"));
        assertEquals("4", server.lastParams.get("category_id"));
    }
}
