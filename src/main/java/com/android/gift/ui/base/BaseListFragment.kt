/*
 * Supplies list fragments with pull-to-refresh and load-more handling, and with the view stubs for
 * the no-network and blacklist screens. RefreshLoadMoreListener reads and sets the companion flag
 * refreshOrLoadMoreState to mark which gesture is running, so a second gesture is ignored until
 * finishRefreshOrLoadMore resets the flag to -1. The listener casts the host to ExchangeFragment
 * to reach its refresh layout and presenter.
 */
package com.android.gift.ui.base

import android.view.View
import android.view.ViewStub
import app.util.NetworkUtils
import com.android.gift.ui.exchange.tab.ExchangeFragment
import com.android.gift.ui.exchange.tab.presenter.ExchangePresenterImpl
import com.cash.moneywallet.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseListFragment : BaseFragment(){

    inner class RefreshLoadMoreListener: OnRefreshLoadMoreListener {

        /**
         * 上拉加载
         *
         * @param refreshLayout [RefreshLayout]
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // A gesture is taken only when neither a refresh nor a load-more is active; otherwise
            // the call does nothing.
            if (refreshOrLoadMoreState == -1) {
                refreshOrLoadMoreState = 1
                val fragment = this@BaseListFragment as ExchangeFragment
                val refreshLayout = fragment.refreshLayout
                if (refreshLayout != null && refreshOrLoadMoreState == 1) {
                    // Load-more is ended at once and switched off, and the flag is cleared here
                    // directly. Only the state-1 branch of finishRefreshOrLoadMore turns load-more
                    // back on.
                    refreshLayout.finishLoadMore(true)
                    refreshLayout.setEnableLoadMore(false)
                    refreshOrLoadMoreState = -1
                }
            }
        }

        /**
         * 下拉刷新
         *
         * @param refreshLayout [RefreshLayout]
         */
        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (refreshOrLoadMoreState == -1) {
                refreshOrLoadMoreState = 0
                val fragment = this@BaseListFragment as ExchangeFragment
                val context = fragment.context
                if (context != null) {
                    // With no network, state 0 makes finishRefreshOrLoadMore end the refresh as
                    // failed, and an error toast is shown; no request is made.
                    if (NetworkUtils.getNetworkStatus(context) === NetworkUtils.NetworkStatus.NO_NETWORK) {
                        val refreshLayout1 = fragment.refreshLayout
                        if ( refreshLayout1  != null ){
                            finishRefreshOrLoadMore(refreshLayout1, false)
                        }
                        val msg = getString(R.string.common_network_error)
                        showShortToast(msg)
                    } else {
                        (fragment.presenter as ExchangePresenterImpl).loadGoodsList(10, 0, -666)
                        val refreshLayout1 = fragment.refreshLayout
                        if (refreshLayout1 != null) {
                            finishRefreshOrLoadMore(refreshLayout1, true)
                        }
                    }
                }
            }
        }

    }

    @JvmField protected var viewStubNoNet: ViewStub? = null
    @JvmField protected var viewStubBlackList: ViewStub? = null
    @JvmField protected var isAlreadyInflateNoNet = false
    @JvmField protected var isAlreadyInflateBlackList = false

    /**
     * Kept in the companion object, so one flag is shared by every BaseListFragment instance
     * rather than held per fragment.
     */
    companion object {
        /**
         * 是否正在刷新或加载更多中：
         *
         *
         * 上拉加载时为：1
         *
         *
         * 下拉刷新时为: 0
         *
         *
         * 不在刷新或加载更多中为: -1
         */
        private var refreshOrLoadMoreState = -1
    }

    /**
     * Ends whichever gesture the flag names: 0 finishes a refresh, and 1 finishes load-more and
     * re-enables it. Any other value does nothing. The flag is reset to -1 in every case, which
     * lets the next gesture through.
     */
    protected fun finishRefreshOrLoadMore(refreshLayout: RefreshLayout, success: Boolean) {
        when (refreshOrLoadMoreState) {
            0 -> refreshLayout.finishRefresh(success)
            1 -> {
                refreshLayout.finishLoadMore(success)
                refreshLayout.setEnableLoadMore(true)
            }
            else -> {
            }
        }
        refreshOrLoadMoreState = -1
    }

    /**
     * findViewById gives null when the root view has no such id, so both stub fields stay
     * nullable.
     */
    override fun bindView(rootView: View) {
        viewStubNoNet = rootView.findViewById(R.id.viewstub_no_net)
        viewStubBlackList = rootView.findViewById(R.id.viewstub_black_list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
