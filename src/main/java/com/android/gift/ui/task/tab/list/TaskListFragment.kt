/*
 * Pages through one category's tasks using a cursor of offset and priority taken from each reply's
 * meta. bindData needs the presenter and adapter made in init and the views found in bindView. It
 * wires refresh to reload page one and load-more to fetch the next page, then starts the first
 * load. Replies come back through the TaskListListener methods, where isLoadingMore decides
 * whether to replace or append and which indicator to finish. A tap either starts a linked task's
 * step, which ends in a browser, or opens TaskDetailsActivity.
 */
package com.android.gift.ui.task.tab.list

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.tracking.ITaskListPresenter
import app.data.tracking.TaskListPresenterImpl
import app.task.list.TaskListConnectListener
import app.task.list.TaskListListener
import app.task.list.adapter.TaskListAdapter
import app.task.list.entity.TaskEntity
import app.task.list.entity.TaskListEntity
import app.ui.listener.ItemClickListener
import app.util.ChromeUtils
import com.android.gift.ui.base.BaseFragment
import com.android.gift.ui.main.MainActivity
import com.android.gift.ui.task.details.TaskDetailsActivity
import com.cash.moneywallet.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tapjoy.Tapjoy

/**
 * The tasks of one category (argument "category_id"), a page at a time: pull to refresh, scroll
 * to the end for the next page. A tap starts a task that carries its own link, else opens its details.
 */
class TaskListFragment : BaseFragment(), TaskListListener, ItemClickListener<TaskEntity> {

    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var tvEmpty: TextView? = null
    var adapter: TaskListAdapter? = null
    private var presenter: ITaskListPresenter? = null

    /**
     * Reads as 0 when the category argument is missing.
     */
    private var categoryId = 0
    private val tasks = ArrayList<TaskEntity>()
    /** Where the next page starts, as the last page's meta said. */
    private var nextOffset = 0
    /**
     * Sent together with nextOffset; both are 0 for the first page.
     */
    private var nextPriority = 0
    /**
     * Set by load-more and cleared by loadFirstPage; the reply handlers read it to know which kind
     * of request they answer.
     */
    private var isLoadingMore = false
    /**
     * The first onResume follows bindData's own first load, so only later resumes reload.
     */
    private var isNewInstance = true

    override fun layoutResId() = R.layout.fragment_task_list

    override fun init() {
        categoryId = arguments?.getInt(ARGUMENT_CATEGORY_ID) ?: 0
        presenter = TaskListPresenterImpl(this)
        adapter = TaskListAdapter(requireContext())
        adapter?.itemClickListener = this
    }

    override fun bindView(rootView: View) {
        refreshLayout = rootView.findViewById(R.id.fragment_task_list_refresh_layout)
        recyclerView = rootView.findViewById(R.id.fragment_task_list_recycler_view)
        tvEmpty = rootView.findViewById(R.id.fragment_task_list_empty)
    }

    override fun bindData() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener { loadFirstPage() }
        refreshLayout?.setOnLoadMoreListener {
            isLoadingMore = true
            presenter?.getTaskList(PAGE_SIZE, nextOffset, nextPriority, categoryId)
        }
        showLoading(true)
        loadFirstPage()
    }

    override fun onResume() {
        super.onResume()
        // Back from a task's details: completed tasks leave the list.
        if (isNewInstance) {
            isNewInstance = false
        } else {
            loadFirstPage()
        }
    }

    private fun loadFirstPage() {
        isLoadingMore = false
        presenter?.getTaskList(PAGE_SIZE, 0, 0, categoryId)
    }

    override fun getTaskListSuccess(data: TaskListEntity) {
        // A reply that arrives after destroy is set is dropped.
        if (destroy) return
        hideLoading()
        if (!isLoadingMore) {
            // A first-page reply replaces the list, while a later page appends to it.
            tasks.clear()
        }
        data.tasks?.let { tasks.addAll(it) }
        // Without meta, the previous cursor stays as it was.
        data.meta?.let {
            nextOffset = it.offset
            nextPriority = it.priority
        }
        // A new list each time, because ListAdapter ignores a submit of the list instance it
        // already holds.
        adapter?.submitList(ArrayList(tasks))
        if (tasks.isEmpty()) showView(tvEmpty) else hideView(tvEmpty)
        refreshLayout?.let {
            if (isLoadingMore) it.finishLoadMore(true) else it.finishRefresh(true)
            // Missing meta or a hasMoreData of 0 stops further load-more; any other value keeps it
            // on.
            it.setNoMoreData(data.meta == null || data.meta.hasMoreData == 0)
        }
        // Only the page just received is searched for an offer, not the whole list.
        connectOfferSdk(data.tasks)
    }

    override fun getTaskListError(status: Int) {
        onLoadFailed()
    }

    override fun getTaskListException(msg: String?, e: Throwable?) {
        onLoadFailed()
    }

    private fun onLoadFailed() {
        if (destroy) return
        hideLoading()
        refreshLayout?.let {
            if (isLoadingMore) it.finishLoadMore(false) else it.finishRefresh(false)
        }
        showLongToast(R.string.common_network_error)
    }

    /** An offer of the ad SDK in the list connects the SDK, once for the main screen. */
    private fun connectOfferSdk(page: List<TaskEntity>?) {
        val main = activity as? MainActivity ?: return
        // The first task with a non-empty sdkAppId supplies the app id; a page without one
        // connects nothing.
        val offer = page?.firstOrNull { !TextUtils.isEmpty(it.sdkAppId) } ?: return
        if (!main.isInitIronSourceSDK) {
            Tapjoy.connect(main.applicationContext, offer.sdkAppId, null, TaskListConnectListener(this))
        }
    }

    override fun onItemClick(view: View, position: Int, item: TaskEntity) {
        // A task with an action link skips the details screen; startTaskStepSuccess then opens the
        // adUid that comes back.
        if (!TextUtils.isEmpty(item.actionLink)) {
            showLoading(true)
            presenter?.startTaskStep(item.taskId, item.actionLink)
            return
        }
        val intent = Intent(view.context, TaskDetailsActivity::class.java)
        intent.putExtra(TaskDetailsActivity.EXTRA_NAME_TASK_ID, item.taskId)
        startActivity(intent)
    }

    override fun startTaskStepSuccess(adUid: String?) {
        hideLoading()
        context?.let { ChromeUtils.openInChrome(it, adUid) }
    }

    override fun startTaskStepError(status: Int) {
        hideLoading()
        showLongToast(R.string.common_network_error)
    }

    override fun startTaskStepException(msg: String?, e: Throwable?) {
        hideLoading()
        showLongToast(R.string.common_network_error)
    }

    companion object {
        const val ARGUMENT_CATEGORY_ID = "category_id"
        /**
         * The first page asks for limit 10, offset 0 and priority 0; later pages use the meta's
         * cursor.
         */
        private const val PAGE_SIZE = 10
    }
}
