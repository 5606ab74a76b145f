/*
 * Supplies each tab's text for TabLayoutMediator by indexing the owning PointsHistoryFragment's
 * tabTitles with the tab position. The titles are read when each tab is configured, not captured
 * in the constructor.
 */
package com.android.gift.ui.points.pointshistory;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final com.android.gift.ui.points.pointshistory.PointsHistoryFragment fragment;
    
    @java.lang.Override()
    public final void onConfigureTab(@org.jetbrains.annotations.NotNull()
    com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        String[] titles = fragment.tabTitles;
        if (titles != null) {
            // position must be below the array length, so with two titles a third pager item would
            // throw; a null array leaves the tabs without text.
            tab.setText(titles[position]);
        }
    }
    
    public TabTitleConfigurator(@org.jetbrains.annotations.NotNull()
    com.google.android.material.tabs.TabLayout tabLayout, @org.jetbrains.annotations.NotNull()
    com.android.gift.ui.points.pointshistory.PointsHistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
