package com.android.gift.ui.main

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.main.presenter.MainPresenterImpl
import app.main.presenter.PointsActions
import app.points.view.PointsView
import app.util.ToastUtils
import app.web.base.BaseActivity
import com.android.gift.ui.task.tab.TaskFragment
import com.cash.moneywallet.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: the user's points above the tabs.
 */
class MainActivity : BaseActivity(), PointsView {

    var txtPoints: TextView? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null
    var presenter: PointsActions? = null

    /** The tabs in order: each entry's title and the screen it shows. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.main_tab_tasks to { TaskFragment() },
    )

    /** Set once the offer SDK has connected, so the task pages connect it only once. */
    @JvmField var isInitIronSourceSDK = false

    override fun getLayoutId() = R.layout.activity_main

    override fun initIntent() {}

    override fun initViews() {
        txtPoints = findViewById(R.id.activity_main_txt_points)
        tabLayout = findViewById(R.id.activity_main_tab_layout)
        viewPager = findViewById(R.id.activity_main_view_pager)
        viewPager?.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].second()
        }
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            tab.setText(tabs[position].first)
        }.attach()
    }

    override fun initData() {
        presenter = MainPresenterImpl(this)
        presenter?.getUserPoints()
    }

    /** Carries the user's points. */
    override fun showLoadError(code: Int) {
        txtPoints?.text = code.toString()
    }

    override fun showActionError(code: Int) {
        ToastUtils.showShortToast(this, R.string.common_network_error)
    }

    override fun showLoadException(message: String?, t: Throwable?) {
        ToastUtils.showShortToast(this, R.string.common_network_error)
    }

    override fun showPointsInfo(totalPoints: Int?, todayEarned: Int?, nickname: String?, avatar: String?,
                                level: Int?, levelTips: String?) {
    }

    override fun showExchangeError(code: Int) {}

    override fun showPointsException(message: String?, t: Throwable?) {}
}
