/*
 * ViewPager2 adapter that serves a fixed list of fragments by position, tied to the activity's
 * fragment manager and lifecycle.
 */
package app.points.tab;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public final class PointsTabAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public PointsTabAdapter(FragmentActivity fragmentActivity, List<? extends Fragment> fragments) {
        super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
        // It keeps the caller's list itself, so later changes to that list change getItemCount and
        // createFragment.
        this.fragments = (List<Fragment>) fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
