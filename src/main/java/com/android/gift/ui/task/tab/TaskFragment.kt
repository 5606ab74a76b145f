/*
 * Shows task categories as tabs over a ViewPager2, fetching the category list through a presenter
 * and logging request and response events to EventLogger. init creates the adapter over the
 * taskCategories list and creates the presenter. bindData then wires the adapter,
 * TabLayoutMediator and tab listener, and it either shows the exception stub when offline or
 * starts the first request. The presenter answers through the TaskCategoryListener methods, which
 * refill taskCategories in place and notify the adapter. onResume requests again on each resume
 * after the first, and a tap on the exception view retries while no request is pending.
 */
package com.android.gift.ui.task.tab

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.analytics.event.Event
import app.analytics.event.EventLogger
import app.util.NetworkUtils
import com.android.gift.ui.base.BaseFragment
import app.task.category.TaskCategoryListener
import app.task.category.adapter.TaskCategoryAdapter
import app.task.category.entity.TaskCategoryEntity
import app.task.category.entity.TaskCategoryListEntity
import com.android.gift.ui.task.tab.presenter.ITaskPresenter
import app.task.presenter.TaskPresenterImpl
import com.cash.moneywallet.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TaskFragment : BaseFragment(), TaskCategoryListener, View.OnClickListener {

    override fun layoutResId(): Int {
        return R.layout.fragment_task
    }

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var exceptionViewStub: ViewStub? = null
    private var ivExceptionImage: ImageView? = null
    private var tvExceptionCopyWriting: TextView? = null

    private var taskListFragmentAdapter: TaskCategoryAdapter? = null
    private var presenter: ITaskPresenter? = null

    /**
     * A ViewStub can be inflated only once, so this flag records the inflation and the image and
     * text views found then are reused.
     */
    private var isExceptionViewStubInflated = false
    /**
     * Guards the exception-view retry against a second request. It is set only in onClick and is
     * cleared by each of the three callbacks.
     */
    private var isRequestingTaskCategoryList = false
    /**
     * Lets onResume skip its first call, so it sends a request only on later resumes.
     */
    private var isNewInstance = true

    /**
     * The same list instance goes to the adapter in init and feeds the mediator's tab labels, so
     * it is cleared and refilled rather than replaced.
     */
    private var taskCategories = ArrayList<TaskCategoryEntity>()

    override fun bindView(rootView: View) {
        tabLayout = rootView.findViewById(R.id.fragment_task_tab_layout)
        viewPager = rootView.findViewById(R.id.fragment_task_view_pager)
        exceptionViewStub = rootView.findViewById(R.id.fragment_task_exception_view_stub)
    }

    /**
     * The error and exception callbacks do the same work: they clear the retry guard, drop the
     * loading view, show a toast and log an "error" response event.
     */
    override fun getTaskCategoryListError(errorCode: Int) {
        isRequestingTaskCategoryList = false
        hideLoading()
        showLongToast(R.string.common_network_error)
        EventLogger.instance.logEvent(
            Event(
                "missionlist_category_response", "others", "mission", "missionlist", null, null,
                "loadmissionlist", null, null, null, null, "error", null, null, null, null, null, null, null, null
            )
        )
    }

    override fun getTaskCategoryListException(errorMessage: String?, exception: Throwable) {
        isRequestingTaskCategoryList = false
        hideLoading()
        showLongToast(R.string.common_network_error)
        EventLogger.instance.logEvent(
            Event(
                "missionlist_category_response", "others", "mission", "missionlist", null, null,
                "loadmissionlist", null, null, null, null, "error", null, null, null, null, null, null, null, null
            )
        )
    }

    override fun getTaskCategoryListSuccess(taskCategoryListEntity: TaskCategoryListEntity) {
        isRequestingTaskCategoryList = false
        // A null or empty category list leaves the current tabs and views as they are; only the
        // loading view is hidden and the event is logged.
        taskCategoryListEntity.categories?.apply {
            if (this.isNotEmpty()) {
                taskCategories.clear()
                taskCategories.addAll(this)
                // More than three tabs scroll, and three or fewer share the width. For example, 4
                // categories give MODE_SCROLLABLE and 3 give MODE_FIXED.
                if (taskCategories.size > 3) {
                    tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
                } else {
                    tabLayout?.tabMode = TabLayout.MODE_FIXED
                }
                taskListFragmentAdapter?.notifyDataSetChanged()
                // A single category needs no tab strip, so the strip is hidden and only the pager
                // shows.
                if (taskCategories.size == 1) {
                    hideView(tabLayout)
                } else {
                    showView(tabLayout)
                }
                showView(viewPager)
                // The stub is hidden only if it was inflated earlier, for example after an offline
                // start.
                if (isExceptionViewStubInflated) {
                    exceptionViewStub?.visibility = View.GONE
                }
            }
        }
        hideLoading()
        EventLogger.instance.logEvent(
            Event(
                "missionlist_category_response", "others", "mission", "missionlist", null, null,
                "loadmissionlist", null, null, null, null,
                taskCategoryListEntity.categories.let {
                    if (it.isNullOrEmpty()) "noresult" else "success"
                },
                taskCategoryListEntity.categories.let {
                    if (it.isNullOrEmpty()) null else it.joinToString { category -> category.categoryName }
                },
                null, null, null, null, null, null, null
            )
        )
    }

    override fun bindData() {
        viewPager?.adapter = taskListFragmentAdapter
        tabLayout?.let { tabLayout ->
            viewPager?.let {
                // Each tab's label is read from taskCategories at the position the adapter shows.
                TabLayoutMediator(tabLayout, it) { tab, position ->
                    tab.setText(taskCategories[position].categoryName)
                }.attach()
            }
        }
        //监听tab选中事件
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The label the mediator set on the tab becomes the category name in the click
                // event.
                val categoryName = tab?.text as String
                EventLogger.instance.logEvent(
                    Event(
                        "missionlist_click_categorytab", "click", "mission", "missionlist", categoryName, null,
                        null, null, null, null, null, null, null, null, null, null, null, null, null, null
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        val context = context
        if (context != null) {
            // Offline, the exception stub replaces the tabs and pager. Online, loading is shown,
            // and the category request is sent and logged.
            if (NetworkUtils.getNetworkStatus(context) === NetworkUtils.NetworkStatus.NO_NETWORK) {
                val msg = getString(R.string.common_network_error)
                exceptionViewStub?.apply {
                    if (!isExceptionViewStubInflated) {
                        // The container's clicks go to onClick, which retries the request.
                        val inflateView = inflate()
                        inflateView.findViewById<ConstraintLayout>(R.id.common_exception_container)
                            .setOnClickListener(this@TaskFragment)
                        ivExceptionImage =
                            inflateView.findViewById(R.id.common_exception_image)
                        tvExceptionCopyWriting =
                            inflateView.findViewById(R.id.common_exception_copy_writing)
                        isExceptionViewStubInflated = true
                    }
                    // The warning image and the error text are set on each offline pass, including
                    // when the stub was inflated earlier.
                    ivExceptionImage?.setImageResource(R.drawable.ic_common_warning)
                    tvExceptionCopyWriting?.setText(msg)
                }
                hideView(tabLayout)
                hideView(viewPager)
                showView(exceptionViewStub)
            } else {
                showLoading(false)
                presenter?.execute()
                EventLogger.instance.logEvent(
                    Event(
                        "missionlist_category_request", "others", "mission", "missionlist", null, null,
                        "loadmissionlist", null, null, null, null, null, null, null, null, null, null, null, null, null
                    )
                )
            }
        }
    }

    override fun init() {
        taskListFragmentAdapter = TaskCategoryAdapter(this, taskCategories)
        presenter = TaskPresenterImpl(this)
    }

    override fun onResume() {
        super.onResume()
        if (isNewInstance) {
            isNewInstance = false;
        } else {
            presenter?.execute()
            EventLogger.instance.logEvent(
                Event(
                    "missionlist_category_request", "others", "mission", "missionlist", null, null,
                    "loadmissionlist", null, null, null, null, null, null, null, null, null, null, null, null, null
                )
            )
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.common_exception_container -> {
                    // A tap while a request is pending is ignored. An offline tap does nothing and
                    // leaves the exception view as it is.
                    if (isRequestingTaskCategoryList) return
                    if (NetworkUtils.getNetworkStatus(v.context) !== NetworkUtils.NetworkStatus.NO_NETWORK) {
                        // The guard is set before the request so repeated taps cannot start more.
                        // Unlike the requests in bindData and onResume, this retry is not logged
                        // as a request event.
                        isRequestingTaskCategoryList = true
                        showLoading(false)
                        presenter?.execute()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view brings a new stub, which is inflated again.
        isExceptionViewStubInflated = false
    }

}
