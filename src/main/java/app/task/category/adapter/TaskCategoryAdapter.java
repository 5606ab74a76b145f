/*
 * Supplies one TaskListFragment page per task category to a ViewPager2 and passes each category's
 * id to its page as the "category_id" argument. The category id is also the page's identity, so
 * getItemId and containsItem together let FragmentStateAdapter keep or drop saved pages when the
 * list changes.
 */
package app.task.category.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.android.gift.ui.task.tab.list.TaskListFragment;

import app.task.category.entity.TaskCategoryEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TaskCategoryAdapter extends FragmentStateAdapter {

    /**
     * Held by reference and read on every call, so changes to this list show up in later calls.
     */
    public final List<TaskCategoryEntity> taskCategories;

    public TaskCategoryAdapter(Fragment fragment, List<TaskCategoryEntity> taskCategories) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());

        if (fragment == null) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            throw null;
        }
        if (taskCategories == null) {
            Intrinsics.checkParameterIsNotNull(taskCategories, "taskCategories");
            throw null;
        }
        this.taskCategories = taskCategories;
    }

    @Override
    public int getItemCount() {
        return taskCategories.size();
    }

    @Override
    public long getItemId(int position) {
        // The int id widens to long; FragmentStateAdapter expects each page's id to be distinct.
        return taskCategories.get(position).categoryId;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Collects every id, boxed as Long, on each call, then tests membership with a linear
        // scan.
        ArrayList<Long> ids = new ArrayList<>();
        for (TaskCategoryEntity item : taskCategories) {
            ids.add(Long.valueOf(item.categoryId));
        }
        return ids.contains(itemId);
    }

    @Override
    public Fragment createFragment(int position) {
        int categoryId = taskCategories.get(position).categoryId;
        Fragment fragment = new TaskListFragment();
        // Arguments, unlike constructor parameters, are restored when the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
