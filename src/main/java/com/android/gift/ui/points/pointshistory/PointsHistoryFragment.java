/*
 * Hosts two record pages, task points and invite points, in a ViewPager2 under a TabLayout. init
 * reads the two tab titles from resources and wraps the fragments list in a FragmentTabAdapter.
 * bindView looks up the tab layout and pager. bindData attaches that adapter, turns off swiping
 * and links tabs to pages through a TabLayoutMediator, whose TabTitleConfigurator reads tabTitles
 * back from this fragment. The titles array and the fragments list are matched by index, so their
 * orders must agree.
 */
package com.android.gift.ui.points.pointshistory;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.gift.ui.points.record.adapter.FragmentTabAdapter;
import com.android.gift.ui.points.pointshistory.invitepoints.InvitePointsFragment;
import com.android.gift.ui.points.pointshistory.taskpoints.TaskPointsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PointsHistoryFragment extends com.android.gift.ui.base.BaseFragment {
    public com.google.android.material.tabs.TabLayout tabLayout;
    public androidx.viewpager2.widget.ViewPager2 viewPager;
    public java.lang.String[] tabTitles;
    public FragmentTabAdapter pointsFragmentAdapter;
    /**
     * Created along with the fragment object itself, so both child fragments exist before init
     * wraps them in the adapter.
     */
    public java.util.ArrayList<androidx.fragment.app.Fragment> fragments = CollectionsKt.arrayListOf(new Fragment[]{new TaskPointsFragment(), new InvitePointsFragment()});
    
    @java.lang.Override()
    public int layoutResId() {
        return com.cash.moneywallet.R.layout.fragment_points_history;
    }
    
    @java.lang.Override()
    public void bindView(@org.jetbrains.annotations.NotNull()
    android.view.View rootView) {
        tabLayout = rootView.findViewById(com.cash.moneywallet.R.id.fragment_points_history_tab_layout);
        viewPager = rootView.findViewById(com.cash.moneywallet.R.id.fragment_points_history_view_pager);
    }
    
    @java.lang.Override()
    public void bindData() {
        ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            // Passes whatever pointsFragmentAdapter holds, so init must already have run;
            // otherwise the pager is given a null adapter.
            viewPager.setAdapter(pointsFragmentAdapter);
        }
        ViewPager2 pager = this.viewPager;
        if (pager != null) {
            // With swiping off, pages change only when a tab is selected, which the mediator
            // forwards to the pager.
            pager.setUserInputEnabled(false);
        }
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            ViewPager2 mediatorPager = this.viewPager;
            if (mediatorPager != null) {
                // attach() asks the configurator for a title for each pager position, so tabTitles
                // must already be set by this point.
                new TabLayoutMediator(tabLayout, mediatorPager, new TabTitleConfigurator(tabLayout, this)).attach();
            }
        }
    }
    
    @java.lang.Override()
    public void init() {
        String[] titles = new String[2];
        titles[0] = getString(com.cash.moneywallet.R.string.fragment_points_history_tab_title_task_points);
        titles[1] = getString(com.cash.moneywallet.R.string.fragment_points_history_tab_title_invite_points);
        tabTitles = titles;
        pointsFragmentAdapter = new FragmentTabAdapter(this, fragments);
    }
    
    public PointsHistoryFragment() {
        super();
    }
    
    /**
     * Takes a marker that is never read and builds the same fragment as the no-argument
     * constructor.
     */
    public PointsHistoryFragment(DefaultConstructorMarker marker) {
        super();
    }
}
