/*
 * Sets up the main screen: a pager with task, exchange and invite tabs, their titles, and a points
 * label that opens the points details with the current total. initData creates the presenter and
 * asks for a forced-update check, and each onResume asks for the user's points again. The
 * presenter answers through the PointsView callbacks. Points update the label and totalPoints, a
 * forced update opens the update screen, and points failures show a network toast while update
 * failures are ignored.
 */
package com.android.gift.ui.main

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.main.presenter.MainPresenterImpl
import app.main.presenter.PointsActions
import app.points.view.PointsView
import app.util.ToastUtils
import app.web.pager.WebPagerAdapter
import app.web.base.BaseActivity
import com.android.gift.ui.exchange.tab.ExchangeFragment
import com.android.gift.ui.task.tab.TaskFragment
import com.android.gift.ui.points.PointsDetailsActivity
import com.android.gift.ui.update.UpdateActivity
import com.android.gift.ui.invite.tab.InviteFragment
import com.cash.moneywallet.R
import com.google.android.material.tabs.TabLayout

/**
 * The main screen: the user's points above the tabs.
 */
class MainActivity : BaseActivity(), PointsView {

    var txtPoints: TextView? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var presenter: PointsActions? = null
    /** The points last shown, handed to the points details. */
    var totalPoints = 0

    /** The tab titles, in the order of the pages. */
    private val tabTitles = listOf(R.string.main_tab_tasks, R.string.main_tab_exchange, R.string.invite_tab_title)

    /** Set once the offer SDK has connected, so the task pages connect it only once. */
    @JvmField var isInitIronSourceSDK = false

    override fun getLayoutId() = R.layout.activity_main

    override fun initIntent() {}

    override fun initViews() {
        txtPoints = findViewById(R.id.activity_main_txt_points)
        tabLayout = findViewById(R.id.activity_main_tab_layout)
        viewPager = findViewById(R.id.activity_main_view_pager)
        // The page order here must match tabTitles, since the titles are applied by index.
        viewPager?.adapter = WebPagerAdapter(supportFragmentManager, listOf(TaskFragment(), ExchangeFragment(), InviteFragment()))
        // setupWithViewPager makes one tab per adapter page, so the titles can only be set after
        // this call.
        tabLayout?.setupWithViewPager(viewPager)
        // getTabAt returns null past the last tab, so an extra title is skipped instead of
        // failing.
        tabTitles.forEachIndexed { position, title -> tabLayout?.getTabAt(position)?.setText(title) }
        txtPoints?.setOnClickListener {
            val intent = Intent(this, PointsDetailsActivity::class.java)
            intent.putExtra("user_total_points", totalPoints)
            // Started for a result so onActivityResult can switch tabs when the details screen
            // returns.
            startActivityForResult(intent, REQUEST_POINTS_DETAILS)
        }
    }

    override fun initData() {
        presenter = MainPresenterImpl(this)
        // Only the check starts here; its answer arrives in showUpdateInfo.
        presenter?.forceUpdate()
    }

    /** The points follow the server each time the screen comes to the front. */
    override fun onResume() {
        super.onResume()
        presenter?.getUserPoints()
    }

    /** The points details answer "withdraw" with SWITCH_TAB and the tab to show. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold. A cancelled details screen, or one that returns without
        // the SWITCH_TAB action, leaves the current tab.
        if (requestCode == REQUEST_POINTS_DETAILS && resultCode == RESULT_OK && data?.action == ACTION_SWITCH_TAB) {
            // A missing tab_id falls back to 0, the tasks page, and ViewPager clamps an index past
            // the last page to the last one.
            viewPager?.currentItem = data.getIntExtra("tab_id", 0)
        }
    }

    /** Carries the user's points. */
    override fun showUserPoints(points: Int) {
        // Kept in step with the label so the details screen receives the value shown.
        totalPoints = points
        txtPoints?.text = points.toString()
    }

    override fun showUserPointsError(code: Int) {
        ToastUtils.showShortToast(this, R.string.common_network_error)
    }

    override fun showUserPointsException(message: String?, t: Throwable?) {
        ToastUtils.showShortToast(this, R.string.common_network_error)
    }

    /** Carries the update check's answer; a forced update opens the update screen. */
    override fun showUpdateInfo(forceUpdate: Int?, updateType: Int?, image: String?, description: String?,
                                interval: Int?, downloadUrl: String?) {
        // Any value but 1, null included, means no forced update, and nothing happens.
        if (forceUpdate != 1) {
            return
        }
        val intent = Intent(this, UpdateActivity::class.java)
        // A null update type is sent as 1. A null interval leaves countdown_time out, so the
        // update screen finds it missing.
        intent.putExtra("update_type", updateType ?: 1)
        intent.putExtra("imageUrl", image)
        intent.putExtra("description", description)
        interval?.let { intent.putExtra("countdown_time", it) }
        intent.putExtra("apk_download_url", downloadUrl)
        startActivity(intent)
    }

    /**
     * Update check failures leave the screen as it is.
     */
    override fun showUpdateError(code: Int) {}

    override fun showUpdateException(message: String?, t: Throwable?) {}

    companion object {
        const val REQUEST_POINTS_DETAILS = 1
        /**
         * The action the points details must set on its result intent for the tab switch to
         * happen.
         */
        const val ACTION_SWITCH_TAB = "android.intent.action.SWITCH_TAB"
    }
}
