package com.android.gift.ui.points;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final PointsDetailsActivity activity;

    public TabConfigurator(final TabLayout tabLayout, final PointsDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onConfigureTab(final TabLayout.Tab tab, final int position) {
        // The page position is used directly, so titles needs at least as many entries as the
        // adapter has pages.
        final String[] titles = this.activity.tabTitles;
        if (titles != null) {
            tab.setText(titles[position]);
        }
    }
}
