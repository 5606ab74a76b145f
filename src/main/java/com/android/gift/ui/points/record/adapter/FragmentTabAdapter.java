/*
 * Supplies ViewPager2 pages from a fixed list of fragments, hosted in the given fragment's child
 * fragment manager and tied to its lifecycle.
 */
package com.android.gift.ui.points.record.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class FragmentTabAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;

    public FragmentTabAdapter(@NotNull Fragment fragment, @NotNull List<? extends Fragment> fragments) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        // The cast keeps the caller's own list object, so later changes to it show up in
        // getItemCount and createFragment.
        this.fragments = (List<Fragment>) fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
