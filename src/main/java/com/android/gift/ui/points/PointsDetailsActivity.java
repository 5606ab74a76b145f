/*
 * Shows the user's total points from the launching intent, a help tip that can be shown and
 * hidden, and two pages, points history and exchange history, under matching tabs. initViews finds
 * the views, initIntent builds the tab titles and the pager adapter over the fragments list, and
 * initData fills in the points, makes this activity the click listener, sets up the toolbar's back
 * arrow and binds tabs to pages through TabConfigurator, which reads tabTitles. initData needs the
 * fields set by the other two methods, and skips any view that is still null. The withdraw button
 * closes the screen with a result that asks the caller to switch tab.
 */
package com.android.gift.ui.points;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.web.base.BaseActivity;
import app.points.tab.PointsTabAdapter;
import com.android.gift.ui.points.exchangehistory.ExchangeHistoryFragment;
import com.android.gift.ui.points.pointshistory.PointsHistoryFragment;
import com.cash.moneywallet.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * 累计积分详情界面
 */
public final class PointsDetailsActivity extends BaseActivity implements View.OnClickListener {
    public PointsTabAdapter historyAdapter;
    public ConstraintLayout clHeaderContainer;
    public ImageView ivCurrentPointsHelp;
    public MaterialTextView mtvCurrentPointsHelpTips;
    public MaterialTextView mtvCurrentPoints;
    public MaterialButton mbWithdraw;
    public MaterialToolbar toolBar;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Order must match fragments: TabConfigurator titles each tab by its page position, so index 0
     * names the points history page and index 1 the exchange page.
     */
    public String[] tabTitles;
    /**
     * Both fragments are created once, when the activity object is built, and initIntent wraps
     * this same list in the adapter.
     */
    public ArrayList<Fragment> fragments = CollectionsKt.arrayListOf(new Fragment[]{new PointsHistoryFragment(), new ExchangeHistoryFragment()});
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_points_details;
    }
    
    @Override
    public void initIntent() {
        this.tabTitles = new String[] { this.getString(R.string.activity_points_details_tab_title_points_history), this.getString(R.string.activity_points_details_tab_title_exchange) };
        // viewPager.setAdapter in initData only gets a non-null adapter if initIntent has run
        // first.
        this.historyAdapter = new PointsTabAdapter(this, this.fragments);
    }
    
    @Override
    public void initData() {
        final Intent intent = this.getIntent();
        if (intent != null) {
            final MaterialTextView mtvCurrentPoints = this.mtvCurrentPoints;
            if (mtvCurrentPoints != null) {
                // If the extra is missing, 0 is shown; an extra of 1250 shows "1250".
                mtvCurrentPoints.setText(String.valueOf(intent.getIntExtra("user_total_points", 0)));
            }
        }
        final ConstraintLayout clHeaderContainer = this.clHeaderContainer;
        if (clHeaderContainer != null) {
            // A tap on the header hides the help tip, so the tip can be dismissed by tapping
            // around it.
            clHeaderContainer.setOnClickListener(this);
        }
        final ImageView ivCurrentPointsHelp = this.ivCurrentPointsHelp;
        if (ivCurrentPointsHelp != null) {
            ivCurrentPointsHelp.setOnClickListener(this);
        }
        final MaterialButton mbWithdraw = this.mbWithdraw;
        if (mbWithdraw != null) {
            mbWithdraw.setOnClickListener(this);
        }
        // The toolbar must be installed first so that getSupportActionBar returns an ActionBar
        // backed by it.
        this.setSupportActionBar(this.toolBar);
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        final ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            // The adapter must be set before the mediator below is attached, because
            // TabLayoutMediator.attach throws IllegalStateException when the ViewPager2 has no
            // adapter.
            viewPager.setAdapter(this.historyAdapter);
        }
        final TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            final ViewPager2 viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                // attach makes one tab per adapter page, with TabConfigurator naming each one, and
                // keeps the selected tab and the current page in step.
                new TabLayoutMediator(tabLayout, viewPager2, new TabConfigurator(tabLayout, this)).attach();
            }
        }
    }
    
    @Override
    public void initViews() {
        this.clHeaderContainer = this.findViewById(R.id.activity_points_details_header_container);
        this.ivCurrentPointsHelp = this.findViewById(R.id.activity_points_details_current_points_help);
        this.mtvCurrentPointsHelpTips = this.findViewById(R.id.activity_points_details_current_points_help_tips);
        this.mtvCurrentPoints = this.findViewById(R.id.activity_points_details_current_points_value);
        this.mbWithdraw = this.findViewById(R.id.activity_points_details_withdraw);
        this.toolBar = this.findViewById(R.id.activity_points_details_tool_bar);
        this.tabLayout = this.findViewById(R.id.activity_points_details_tab_layout);
        this.viewPager = this.findViewById(R.id.activity_points_details_view_pager);
    }
    
    @Override
    public void onClick(final View view) {
        // A null view gives a null id, so none of the branches match and the click is ignored.
        final Integer o = (view != null) ? Integer.valueOf(view.getId()) : null;
        if (o != null && o == R.id.activity_points_details_header_container) {
            this.hideView(this.mtvCurrentPointsHelpTips);
        }
        else if (o != null && o == R.id.activity_points_details_current_points_help) {
            this.showView(this.mtvCurrentPointsHelpTips);
        }
        else if (o != null && o == R.id.activity_points_details_withdraw) {
            // The activity that started this one for a result receives RESULT_OK with tab_id 1,
            // and this screen then closes.
            final Intent intent = new Intent("android.intent.action.SWITCH_TAB");
            intent.putExtra("tab_id", 1);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }


}
