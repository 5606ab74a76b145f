/*
 * Shows one reward task's details and walks the user through its current step. On every resume the
 * task id from the launching Intent is sent to the presenter. The details callback makes the first
 * step with status 0 the active step and asks for its enable time, and only that answer sets the
 * action button's text, enabled state and visibility. A button click starts the step. After a
 * successful start the step either opens an image-upload dialog or hands off to another app, the
 * Play Store, a browser or an in-app web page, recording package and run-time reports on the way.
 * Nearly every stage logs an analytics event keyed by the task id.
 */
package com.android.gift.ui.task.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.EventBuilder
import app.analytics.event.EventLogger
import app.state.GlobalState
import app.web.base.BaseActivity
import app.mission.detail.TaskImageListAdapter
import com.android.gift.ui.task.details.adapter.TaskStepListAdapter
import app.task.model.entity.TaskDetailsEntity
import app.task.model.entity.TaskStepEnableTimeEntity
import app.task.model.entity.TaskStepEntity
import app.task.callback.TaskStepCallback
import app.task.callback.TaskDetailsPresenterImpl
import com.android.gift.ui.task.details2.StartTaskStepView
import app.mission.task.PackageTaskExecutor
import app.mission.task.AppLinkUtilsKt.parseTargetPackage
import app.mission.task.AppLinkUtilsKt.reportMissionEvent
import app.mission.report.ReportPkgHelper
import app.mission.report.ReportRunTimeHelper
import com.android.gift.ui.task.details.uploadimage.UploadImageFragment
import app.util.AppUsageUtils
import app.util.ChromeUtils
import app.util.NetworkUtils
import app.util.ToastUtils
import com.bumptech.glide.Glide
import com.cash.moneywallet.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Implements the StartTaskStepView callbacks for the presenter it creates with itself as view. It
 * is the click listener for the action button only. It also listens to the upload fragment so that
 * a finished upload refreshes the page.
 */
class TaskDetailsActivity : BaseActivity(), StartTaskStepView, View.OnClickListener,
    UploadImageFragment.OnUploadImageFragmentListener {

    /**
     * View fields are nullable and filled in initViews. Every later use goes through ?., so an id
     * missing from the layout leaves that part of the page untouched instead of throwing.
     */
    private var mcvIconContainer: MaterialCardView? = null
    private var ivIcon: ImageView? = null
    private var tvName: TextView? = null
    private var tvRewards: TextView? = null
    private var tvSummary: TextView? = null
    private var vDivider: View? = null
    private var rvSteps: RecyclerView? = null
    /**
     * Both adapters are created in initIntent and attached in initData, so initIntent must run
     * before initData or the lists get a null adapter.
     */
    private var taskStepListAdapter: TaskStepListAdapter? = null
    private var tvDescription: TextView? = null
    private var rvImages: RecyclerView? = null
    private var imageListAdapter: TaskImageListAdapter? = null
    private var mbAction: MaterialButton? = null

    /**
     * Read from EXTRA_NAME_TASK_ID and 0 when the extra is absent. It is still sent to the
     * presenter and logged as page info in every event.
     */
    private var taskId: Long = 0
    /**
     * Created in initIntent. While it is null, every presenter call here is skipped without
     * notice.
     */
    private var presenter: TaskStepCallback? = null
    /**
     * First step with taskStepStatus 0 in the latest details, or null when no step has that
     * status. When null, the action button is hidden and clicks do nothing.
     */
    private var activeTaskStep: TaskStepEntity? = null
    /**
     * Prevents overlapping detail requests. It is set when a request goes out and cleared only by
     * the three details callbacks, so requestTaskDetails called in between returns without effect.
     */
    private var isUpdatingTaskDetails = false
    /**
     * Latest enable answer for the active step. It becomes false after an enable-time error or
     * exception, and finishIf reads it to tag the back event as clickable or later.
     */
    private var isActiveTaskStepEnabled = false

    override fun getLayoutId(): Int {
        return R.layout.activity_task_details
    }

    /**
     * Looks up each view once; a field stays null when its id is missing from the layout.
     */
    override fun initViews() {
        mcvIconContainer = findViewById(R.id.activity_task_details_icon_container)
        ivIcon = findViewById(R.id.activity_task_details_icon)
        tvName = findViewById(R.id.activity_task_details_name)
        tvRewards = findViewById(R.id.activity_task_details_rewards)
        tvSummary = findViewById(R.id.activity_task_details_summary)
        vDivider = findViewById(R.id.activity_task_details_divider)
        rvSteps = findViewById(R.id.activity_task_details_steps)
        tvDescription = findViewById(R.id.activity_task_details_description)
        rvImages = findViewById(R.id.activity_task_details_images)
        mbAction = findViewById(R.id.activity_task_details_action)
    }

    override fun initData() {
        rvSteps?.adapter = taskStepListAdapter
        // The list's own interval drawable replaces DividerItemDecoration's default line. If the
        // drawable can't be loaded, no decoration is added at all.
        ContextCompat.getDrawable(
            this,
            R.drawable.shape_task_step_list_item_interval
        )?.let {
            val itemDecoration =
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(it)
            rvSteps?.addItemDecoration(itemDecoration)
        }
        rvImages?.adapter = imageListAdapter
        rvImages?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Armed each time scrolling comes to rest. The next onScrolled call logs one slide
            // event and disarms it, so each gesture logs at most once, and only after the list has
            // settled at least once before.
            var isScrolled: Boolean = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    isScrolled = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isScrolled) {
                    isScrolled = false
                    // Direction comes from the sign of dx: a positive dx logs slideleft, while
                    // zero or negative logs slideright. The step index is -1 when there is no
                    // active step.
                    EventLogger.get().logEvent(
                        EventBuilder()
                            .setEventModule("mission")
                            .setEventPage("missiondetail")
                            .setEventName(
                                if (dx > 0) "missiondetail_photo_slideleft" else "missiondetail_photo_slideright"
                            )
                            .setEventType("others")
                            .withPageInfo(taskId.toString())
                            .withExtraA(activeTaskStep?.taskStepIndex?.toString() ?: "-1")
                            .build()
                    )
                }
            }
        })
        // onClick ignores every view id except the action button.
        mbAction?.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including return from a launched app, store page, browser or
        // web page. The reload ends in the enable-time callback, which resets the button text and
        // state. The loading dialog here is not cancelable.
        requestTaskDetails(true, false)
    }

    private fun requestTaskDetails(
        isShowLoading: Boolean,
        isLoadingCancelable: Boolean
    ) {
        if (isUpdatingTaskDetails) {
            return // 防抖
        }
        // Set before the request goes out so any repeat during it is dropped.
        isUpdatingTaskDetails = true
        // isShowLoading is false for the silent refreshes that follow an upload or the upload
        // dialog hiding.
        if (isShowLoading) {
            showLoading(isLoadingCancelable)
        }
        presenter?.getTaskDetails(taskId)
    }

    override fun initIntent() {
        taskId = intent.getLongExtra(EXTRA_NAME_TASK_ID, 0)
        taskStepListAdapter = TaskStepListAdapter(this)
        imageListAdapter = TaskImageListAdapter(this, 2)
        // Passing this makes the activity the presenter's view, so its answers come back through
        // the overrides below.
        presenter = TaskDetailsPresenterImpl(this)

        // 任务详情页面显示事件打点
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_enter")
                .setEventAction("loadmissiondetail")
                .setEventType("sheetview")
                .withPageInfo(taskId.toString())
                .build()
        )
    }

    /**
     * Sets RESULT_OK and finishes before the back event is logged. The event still carries the
     * last known enable status and step index, with -1 when there is no active step.
     */
    override fun finishIf(isFromActionBar: Boolean) {
        setResult(Activity.RESULT_OK)
        finish()
        // isFromActionBar separates the toolbar back button from the system back control in the
        // event's source info.
        val sourceInfo = if (isFromActionBar) {
            "click_backbtn"
        } else {
            "click_systemcontrol"
        }
        val status = if (isActiveTaskStepEnabled) {
            "clickable"
        } else {
            "later"
        }

        // 离开任务详情点击系统按键或者返回按钮打点
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_backlist")
                .setEventType("click")
                .withPageInfo(taskId.toString())
                .withSourceInfo(sourceInfo)
                .withEventTaskStatus(status) // 当前任务状态
                .withExtraA(
                    activeTaskStep?.taskStepIndex?.toString() ?: "-1"
                ) // 当前任务完成进度
                .build()
        )
    }

    /**
     * Showing the upload dialog needs no action; only hiding it triggers a refresh.
     */
    override fun onFragmentShown() {

    }

    /**
     * Silent refresh without a loading dialog, so the step list and button reflect any upload made
     * in the dialog.
     */
    override fun onFragmentHidden() {
        requestTaskDetails(false, false)
    }

    /**
     * Starts the active step when the action button is pressed. With no network it only shows a
     * toast, and with no active step it does nothing. For action type 2 it first requires
     * usage-access permission.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (R.id.activity_task_details_action == v.id) {
                try {
                    if (NetworkUtils.getNetworkStatus(this) === NetworkUtils.NetworkStatus.NO_NETWORK) {
                        ToastUtils.showShortToast(this, R.string.common_network_error)
                    } else {
                        if (activeTaskStep != null) {
                            val stepTaskId = activeTaskStep!!.taskId
                            val stepId = activeTaskStep!!.taskStepId
                            // Action type 2 needs usage-stats access. Without it, a dialog whose
                            // positive button opens the system usage-access screen is shown, a
                            // permission error and an openotherapp noauthorization event are
                            // logged, and the step is not started.
                            if (2 == activeTaskStep!!.taskStepActionType) {
                                if (!AppUsageUtils.isUsageStatsPermissionGranted(this@TaskDetailsActivity)) {
                                    MaterialAlertDialogBuilder(this@TaskDetailsActivity)
                                        .setTitle(R.string.activity_task_details_usage_stats_permission_dialog_title)
                                        .setMessage(R.string.activity_task_details_usage_stats_permission_dialog_message)
                                        .setPositiveButton(R.string.activity_task_details_usage_stats_permission_dialog_positive_button_text) { _, _ ->
                                            AppUsageUtils.startUsageAccessActivity(
                                                this@TaskDetailsActivity
                                            )
                                        }
                                        .show()
                                    EventLogger.get().logEvent(
                                        EventBuilder()
                                            .setEventModule("mission")
                                            .setEventPage("missiondetail")
                                            .setEventName("missiondetail_toastnotice_permission")
                                            .setEventAction("processmission")
                                            .setEventType("error")
                                            .build()
                                    )
                                    openOtherAppStatistic(false, stepTaskId, null, "noauthorization")
                                    // This return still runs the finally block, so the click event
                                    // is logged in this case too.
                                    return
                                }
                            }
                            // The button is disabled and relabelled before the answer arrives, so
                            // it can't be pressed twice. It becomes enabled again only through a
                            // later enable-time result, or through openThirdApp when a link can't
                            // be opened.
                            showLoading(false)
                            presenter?.startTaskStep(stepTaskId, stepId)
                            mbAction?.text = getString(R.string.activity_task_details_task_step_opening)
                            mbAction?.isEnabled = false
                        }
                    }
                } catch (e: Throwable) {
                    throw e
                } finally {
                    // Runs on every action-button click, whether the step started, was blocked or
                    // threw, and logs the step index or -1.
                    EventLogger.get().logEvent(
                        EventBuilder()
                            .setEventModule("mission")
                            .setEventPage("missiondetail")
                            .setEventName("missiondetail_click")
                            .setEventAction("processmission")
                            .setEventType("click")
                            .withPageInfo(taskId.toString())
                            .withExtraA(activeTaskStep?.taskStepIndex?.toString() ?: "-1")
                            .build()
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the page from a details result. It clears the debounce flag, picks the active step
     * and requests its enable time, then fills the header, steps, description and images. Finally
     * it logs the show event with the number of steps as request info.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun getTaskDetailsSuccess(taskDetailsEntity: TaskDetailsEntity) {
        isUpdatingTaskDetails = false
        // Reset first so a step from an earlier result isn't kept when the new result has no step
        // with status 0.
        activeTaskStep = null
        // Steps are scanned in list order and the first with status 0 wins. For example, statuses
        // [1, 0, 0] make the second step active.
        for (item in taskDetailsEntity.steps) {
            if (item.taskStepStatus == 0) {
                activeTaskStep = item
                break
            }
        }
        // With no active step the button is hidden. With one, its visibility is left unchanged
        // here and is set by the enable-time callback.
        if (activeTaskStep == null) {
            hideView(mbAction)
        }
        activeTaskStep?.let {
            taskStepListAdapter?.activeTaskStepId = it.taskStepId
            // The button's label and enabled state come only from the answer to this request.
            presenter?.getTaskStepEnableTime(it.taskId, it.taskStepId)
        }
        showView(mcvIconContainer)
        ivIcon?.let {
            Glide.with(this).load(taskDetailsEntity.taskMaterial.iconUrl).into(it)
        } // 图标
        tvName?.text = taskDetailsEntity.name // 标题
        // Points are formatted into the shared task rewards string.
        tvRewards?.text = getString(R.string.list_item_task_rewards, taskDetailsEntity.points) // 金额

        tvSummary?.text = taskDetailsEntity.taskMaterial.summary
        showView(vDivider)
        // notifyDataSetChanged rebinds every row, so rows pick up the new activeTaskStepId even
        // when the submitted list is unchanged.
        taskStepListAdapter?.submitList(taskDetailsEntity.steps)
        taskStepListAdapter?.notifyDataSetChanged()
        tvDescription?.text = taskDetailsEntity.taskMaterial.description
        showView(tvDescription)
        // A null or empty image list hides the gallery. Otherwise the gallery gets the URLs, a
        // full rebind and is shown.
        if (taskDetailsEntity.taskMaterial.imageUrls.isNullOrEmpty()) {
            hideView(rvImages)
        } else {
            imageListAdapter?.submitList(taskDetailsEntity.taskMaterial.imageUrls)
            imageListAdapter?.notifyDataSetChanged()
            showView(rvImages)
        }
        hideLoading()

        // 加载任务详情成功打点
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventAction("loadmissiondetail")
                .setEventName("missiondetail_show_success")
                .setEventType("others")
                .withPageInfo(taskId.toString())
                .withExtraA(activeTaskStep?.taskStepIndex?.toString() ?: "-1")
                .withRequestInfo(taskDetailsEntity.steps.size.toString())
                .build()
        )
    }

    /**
     * An offline code shows the offline message and closes the page. Any other code only shows a
     * network-error toast and leaves the page as it was.
     */
    override fun getTaskDetailsError(errorCode: Int) {
        isUpdatingTaskDetails = false
        hideLoading()
        if (errorCode == TASK_OFFLINE_ERROR_CODE) { // 任务详情任务下线的提示文案不一样
            ToastUtils.showShortToast(this, R.string.activity_task_details_task_is_offline)
            finish()
        } else {
            ToastUtils.showShortToast(this, R.string.common_network_error)
        }
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_show_error")
                .setEventAction("loadmissiondetail")
                .setEventType("error")
                .setErrorType("others")
                .withErrorCode(errorCode.toString())
                .withPageInfo(taskId.toString()).build()
        )
    }

    /**
     * Always shows a network-error toast. The logged error type is networkerror only if the device
     * reports no network when this runs, and the stack trace goes into the event.
     */
    override fun getTaskDetailsException(errorMessage: String?, exception: Throwable) {
        isUpdatingTaskDetails = false
        hideLoading()
        ToastUtils.showShortToast(this, R.string.common_network_error)
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_show_error")
                .setEventAction("loadmissiondetail")
                .setEventType("error")
                .setErrorType(
                    if (NetworkUtils.getNetworkStatus(this) === NetworkUtils.NetworkStatus.NO_NETWORK)
                        "networkerror"
                    else "others"
                )
                .withErrorDesc(Log.getStackTraceString(exception))
                .withPageInfo(taskId.toString())
                .build()
        )
    }

    /**
     * Sets the action button from the active step's enable status. This is the only place the
     * button is made visible.
     */
    override fun getTaskStepEnableTimeSuccess(taskStepEnableTimeEntity: TaskStepEnableTimeEntity) {
        isActiveTaskStepEnabled = taskStepEnableTimeEntity.isEnable
        if (isActiveTaskStepEnabled) {
            // When enabled, the label holds the step's action name and points. With no active step
            // the previous text remains, but the button is still enabled.
            if (activeTaskStep != null) {
                mbAction?.text = getString(
                    R.string.activity_task_details_action,
                    activeTaskStep!!.taskStepActionName,
                    activeTaskStep!!.taskStepPoints
                )
            }
            mbAction?.isEnabled = true
        } else {
            // An empty nextEnableTime means the wait is shown as an absolute enable time; otherwise
            // the server's nextEnableTime text is shown as is. In both cases the button stays
            // disabled.
            if (taskStepEnableTimeEntity.nextEnableTime.isNullOrEmpty()) {
                // Timestamp is server time plus remaining seconds, in milliseconds. Subtracting
                // the device zone's raw offset, adding GMT+07:00's, and formatting in the device
                // zone prints the wall-clock time at GMT+07:00. For example, with the device at
                // GMT+08:00 the instant shifts by −28,800,000 + 25,200,000 = −3,600,000 ms. Raw
                // offsets ignore daylight saving.
                val localFormat =
                    SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                val enableTime = taskStepEnableTimeEntity.requirement.data
                val timestamp =
                    (enableTime.currentServerTimeSeconds + enableTime.remainTimeSeconds) * 1000
                val localTimeMillis =
                    timestamp - TimeZone.getDefault().rawOffset
                // 显示 GMT + 7 时间
                val targetTimeZone = TimeZone.getTimeZone("GMT+07:00")
                val time = localFormat.format(localTimeMillis + targetTimeZone.rawOffset)
                mbAction?.text = getString(R.string.activity_task_details_task_step_disabled_waiting, time)
            } else {
                mbAction?.text = getString(R.string.activity_task_details_task_step_waiting, taskStepEnableTimeEntity.nextEnableTime)
            }
            mbAction?.isEnabled = false
        }
        // Runs for both the enabled and the waiting case.
        showView(mbAction)
        // 任务状态打点
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_getclickbutton_success")
                .setEventAction("loadmissiondetail")
                .setEventType("others")
                .withPageInfo(taskId.toString())
                .withEventTaskStatus(if (taskStepEnableTimeEntity.isEnable) "clickable" else "later")
                .withExtraA(activeTaskStep?.taskStepIndex?.toString() ?: "-1")
                .build()
        )
    }

    /**
     * Enable-time failures don't touch the button: its text, enabled state and visibility stay as
     * they were. They only show a toast and log.
     */
    override fun getTaskStepEnableTimeError(errorCode: Int) {
        isActiveTaskStepEnabled = false
        ToastUtils.showShortToast(this, R.string.common_network_error)
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventAction("loadmissiondetail")
                .setEventName("missiondetail_getclickbutton_fail")
                .setEventType("error")
                .withPageInfo(taskId.toString())
                .setErrorType("others")
                .withErrorCode(errorCode.toString())
                .withExtraA(activeTaskStep?.taskStepIndex?.toString() ?: "-1")
                .build()
        )
    }

    /**
     * Same as the error case, except the network state decides the logged error type and the stack
     * trace is logged as the description.
     */
    override fun getTaskStepEnableTimeException(errorMessage: String?, exception: Throwable) {
        isActiveTaskStepEnabled = false
        ToastUtils.showShortToast(this, R.string.common_network_error)
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_getclickbutton_fail")
                .setEventAction("loadmissiondetail")
                .setEventType("error")
                .setErrorType(
                    if (NetworkUtils.getNetworkStatus(this) === NetworkUtils.NetworkStatus.NO_NETWORK)
                        "networkerror"
                    else
                        "others"
                )
                .withErrorDesc(Log.getStackTraceString(exception))
                .withPageInfo(taskId.toString())
                .withExtraA(activeTaskStep?.taskStepIndex?.toString() ?: "-1")
                .build()
        )
    }

    /* 任务开始执行成功 */
    override fun startTaskStepSuccess() {
        // hideLoading runs first, so the dialog shown in onClick closes even if the active step
        // has since become null and nothing else happens.
        hideLoading()
        val step = activeTaskStep ?: return
        // Action type 6 is an upload step. The fragment is shown with the step's index, summary,
        // points, description and action name, and this activity listens to it so that a
        // successful upload or the dialog hiding triggers a silent refresh. Any other type goes to
        // openThirdApp.
        if (6 == step.taskStepActionType) {
            // 需要上传图片的任务步骤
            val taskId = step.taskId
            val stepIndex = step.taskStepIndex
            val stepTitle = step.taskStepSummary
            val stepPoints = step.taskStepPoints
            val stepDescription = step.taskStepDescription
            val stepActionName = step.taskStepActionName
            val fragment = UploadImageFragment.newInstance(
                taskId,
                stepIndex, stepTitle,
                stepPoints,
                stepDescription, stepActionName
            )
            fragment.setOnUploadImageFragmentListener(this)
            fragment.show(
                supportFragmentManager,
                UploadImageFragment::class.simpleName
            )
            // A non-empty package name is saved with the user id and zeroed ids.
            if (!TextUtils.isEmpty(step.taskStepAppPackageName)) {
                ReportPkgHelper.get().save(GlobalState.get().userId,
                    step.taskStepAppPackageName, "",
                    0, 0, 0, 0)
            }
        } else {
            openThirdApp(step)
        }
    }

    /**
     * Follows the same offline rule as getTaskDetailsError: offline closes the page, and other
     * codes only show a toast. Neither failure path touches the button.
     */
    override fun startTaskStepError(errorCode: Int) {
        hideLoading()
        if (errorCode == TASK_OFFLINE_ERROR_CODE) {
            ToastUtils.showShortToast(this, R.string.activity_task_details_task_is_offline)
            finish()
        } else {
            ToastUtils.showShortToast(this, R.string.common_network_error)
        }
    }

    override fun startTaskStepException(errorMessage: String?, exception: Throwable) {
        hideLoading()
        ToastUtils.showShortToast(this, R.string.common_network_error)
    }

    /**
     * Reloads without a loading dialog. onFragmentHidden also reloads, and the debounce flag drops
     * whichever request comes second while the first is pending.
     */
    override fun onUploadImageSuccess() {
        requestTaskDetails(false, false)
    }

    override fun onUploadImageFailed() {

    }

    /**
     * Null or blank names count as not installed. getPackageInfo throws when the package is
     * absent, which maps to false.
     */
    private fun isInstalled(packageName: String?): Boolean {
        if (packageName == null || packageName.isBlank()) {
            return false
        }
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns false for an empty name or a package with no launch intent. NEW_TASK starts the app
     * in its own task. startActivity can still throw, so every caller wraps this in try.
     */
    private fun launchApp(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName!!) ?: return false
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(launchIntent)
        return true
    }

    /* android-app:// 或 intent:// 链接 */
    private fun openAppLink(url: String): Boolean {
        if (TextUtils.isEmpty(url) || !url.startsWith("android-app://") && !url.startsWith("intent://")) {
            return false
        }
        val intent = when {
            url.startsWith("android-app://") -> Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
            url.startsWith("intent://") -> Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            else -> null
        }
        // The guard above guarantees one of the two schemes, so the null branch is never taken.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Accepts only URLs starting with PLAY_STORE_DETAILS_PREFIX. The intent is pinned to the Play
     * Store package, so when that app is missing or disabled nothing resolves and false is
     * returned, with no browser fallback.
     */
    private fun openPlayStore(url: String): Boolean {
        if (TextUtils.isEmpty(url) || !url.startsWith(PLAY_STORE_DETAILS_PREFIX)) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.setPackage("com.android.vending")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return true
        }
        return false
    }

    /* 先尝试打开应用链接，失败再按链接中的包名启动应用 */
    private fun openAppLinkOrPackage(url: String, linkPackage: String?, taskId: Long): Boolean {
        var opened: Boolean
        try {
            opened = openAppLink(url)
        } catch (e: Exception) {
            return false
        }
        try {
            if (!opened && !TextUtils.isEmpty(linkPackage) && isInstalled(linkPackage)) {
                opened = launchApp(linkPackage)
            }
        } catch (e: Exception) {
            return opened
        }
        if (opened) {
            try {
                reportMissionEvent(false, true, taskId, linkPackage, "")
            } catch (e: Exception) {
            }
        }
        return opened
    }

    /* 启动第三方程序 */
    private fun openThirdApp(step: TaskStepEntity) {
        // An empty action link is treated as a network error and nothing opens.
        if (TextUtils.isEmpty(step.taskStepActionLink)) {
            ToastUtils.showShortToast(this, R.string.common_network_error)
        } else {
            val link = step.taskStepActionLink.trim()
            // Open mode 1 always takes the package-and-browser path. Every other mode tries
            // openStepLink first.
            if (step.taskStepOpenMode == 1) {
                handleOpenWithPackage(step, link)
            } else if (!openStepLink(step, link, step.taskStepAppPackageName)) {
                // After openStepLink fails, any link that isn't a Play Store page or android-app
                // link opens in TaskWebActivity. The excluded kinds have no other route, so the
                // button is restored. For example, a plain https page on an action-type-1 step
                // returns false from openStepLink and ends in the web page.
                if (!link.startsWith(PLAY_STORE_DETAILS_PREFIX) && !link.startsWith("android-app://")) {
                    val packageName = step.taskStepAppPackageName
                    val actionType = step.taskStepActionType
                    // For action types 1 and 3 with a named package that isn't installed, the
                    // package is saved with the step's report id and ids before the web page
                    // opens.
                    if ((actionType == 1 || actionType == 3) && !TextUtils.isEmpty(packageName)
                        && !isInstalled(packageName)) {
                        // 记录report package
                        ReportPkgHelper.get().save(GlobalState.get().userId, packageName,
                            step.taskStepReportId, step.taskId, step.taskId, step.taskStepId, step.taskStepIndex)
                    }
                    // The step's ids, report id, package, action type and experience duration in
                    // seconds are passed as extras under these string keys.
                    val intent = Intent(this, TaskWebActivity::class.java)
                    intent.putExtra("task_step_action_link", link)
                    intent.putExtra("task_id", step.taskId)
                    intent.putExtra("task_step_report_id", step.taskStepReportId)
                    intent.putExtra("task_step_id", step.taskStepId)
                    intent.putExtra("task_step_index", step.taskStepIndex)
                    intent.putExtra("task_step_app_package_name", packageName)
                    intent.putExtra("task_step_app_experience_duration_seconds", step.taskStepAppExperienceDurationSeconds)
                    intent.putExtra("task_step_action_type", actionType)
                    startActivity(intent)
                } else {
                    // 未能打开，恢复按钮
                    mbAction?.isEnabled = true
                    // Builds the same label getTaskStepEnableTimeSuccess uses for an enabled step.
                    mbAction?.text = getString(
                        R.string.activity_task_details_action,
                        step.taskStepActionName,
                        step.taskStepPoints
                    )
                }
            }
        }
    }

    /**
     * Handles open mode 1. It may record or launch the step's app, and otherwise always ends by
     * opening the link in Chrome or any app that can view it. It then logs which route was taken.
     */
    private fun handleOpenWithPackage(step: TaskStepEntity, link: String) {
        val packageName = step.taskStepAppPackageName
        // Type 1 only records the package when one is named, then continues to the browser step.
        if (step.taskStepActionType == 1) {
            // 记录report package
            if (!TextUtils.isEmpty(packageName)) {
                ReportPkgHelper.get().save(GlobalState.get().userId, packageName, step.taskStepReportId,
                    step.taskId, step.taskId, step.taskStepId, step.taskStepIndex)
            }
        } else if (step.taskStepActionType == 2 && !TextUtils.isEmpty(packageName)) {
            // For type 2 with the app installed, the app is launched and run time is recorded in
            // milliseconds (30 seconds becomes 30000). A successful launch returns before the
            // browser step; a launch that fails or throws falls through to the browser.
            if (isInstalled(packageName)) {
                // 打开应用
                try {
                    if (launchApp(packageName)) {
                        val runTimeHelper = ReportRunTimeHelper.get()

                        runTimeHelper.saveData(GlobalState.get().userId,
                            packageName, 0, step.taskStepAppExperienceDurationSeconds * 1000L,
                            step.taskStepReportId, step.taskId, step.taskId, step.taskStepId, step.taskStepIndex)
                        return
                    }
                } catch (e: Exception) {
                    // ignore
                }
            } else {
                // 记录report package
                ReportPkgHelper.get().save(GlobalState.get().userId,
                    packageName, "",
                    0, 0, 0, 0)

                // 启动上报
                PackageTaskExecutor.get().save(GlobalState.get().userId, packageName, "",
                    "", 0, 0, 0, 0)

                // 记录RUN TIME
                val runTimeHelper = ReportRunTimeHelper.get()

                // When the app is missing, the package is saved to both report helpers and its run
                // time through save rather than saveData, with the step's ids. The browser step
                // follows.
                runTimeHelper.save(GlobalState.get().userId,
                    packageName, 0, step.taskStepAppExperienceDurationSeconds * 1000L, // to mill second
                    step.taskStepReportId, step.taskId, step.taskId, step.taskStepId, step.taskStepIndex)
            }
        }

        // 外部浏览器打开
        val openInChrome = try {
            // An exception from openInChrome counts as not opened.
            ChromeUtils.openInChrome(this@TaskDetailsActivity, link)
        } catch (e: Exception) {
            false
        }
        // 打不开时尝试作为链接打开
        try {
            // Falls back to any app that can view the link. If none resolves, nothing opens and no
            // message is shown.
            if (!openInChrome && !TextUtils.isEmpty(link)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {}
        // The event records only whether Chrome was used, not whether the fallback opened. Its
        // reference info is the page's taskId field, not the step's.
        val reportType = if (openInChrome) "chrome" else "others"
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventAction("processmission")
                .setEventName("missiondetail_openbrowser")
                .setEventType("others")
                .withReferenceInfo(taskId.toString())
                .withPageInfo(reportType)
                .build()
        )
    }

    /* 按任务链接打开应用或应用商店，返回是否已打开 */
    private fun openStepLink(step: TaskStepEntity, url: String, packageNameServer: String): Boolean {
        val reportId = step.taskStepReportId
        val taskId = step.taskId
        val stepId = step.taskStepId
        val stepIndex = step.taskStepIndex
        val actionType = step.taskStepActionType
        // Seconds become milliseconds (45 becomes 45000). The Long literal keeps the product in
        // Long.
        val durationMillis = step.taskStepAppExperienceDurationSeconds * 1000L
        if (TextUtils.isEmpty(url)
            || !(url.startsWith("https://")
                    || url.startsWith("http://")
                    || url.startsWith("android-app://"))) {
            return false
        }
        val linkPackage = parseTargetPackage(url)
        var opened: Boolean
        if (actionType == 1) {
            // Type 1 with an app link tries the link. On failure it shows a no-app toast and
            // reports noapp. It then records the step's package whenever one is named and not
            // installed, whether or not the link opened.
            if (url.startsWith("android-app://")) {
                opened = openAppLinkOrPackage(url, linkPackage, taskId)
                if (!opened) {
                    ToastUtils.showShortToast(this, R.string.activity_task_details_no_install_app)
                    reportMissionEvent(false, false, taskId, packageNameServer, "noapp")
                }
                if (!isInstalled(packageNameServer) && !TextUtils.isEmpty(packageNameServer)) {
                    // 记录report package
                    ReportPkgHelper.get().save(GlobalState.get().userId, packageNameServer, reportId,
                        taskId, taskId, stepId, stepIndex)
                }
            } else if (!url.startsWith("https://") && !url.startsWith("http://")) {
                opened = false
            } else {
                // Type 1 over http or https opens only Play Store detail pages here. Any other
                // page returns false so the caller shows it in the web activity. After a store
                // page opens, a named package that isn't installed yet is recorded.
                opened = if (url.startsWith(PLAY_STORE_DETAILS_PREFIX)) {
                    try {
                        openPlayStore(url)
                    } catch (e: Exception) {
                        false
                    }
                } else {
                    false
                }
                if (opened && !TextUtils.isEmpty(packageNameServer) && !isInstalled(packageNameServer)) {
                    // 记录report package
                    ReportPkgHelper.get().save(GlobalState.get().userId, packageNameServer, reportId,
                        taskId, taskId, stepId, stepIndex)
                }
            }
        } else if (actionType == 2) {
            // Type 2 first records a named package that isn't installed, then branches on whether
            // the app is installed.
            if (!TextUtils.isEmpty(packageNameServer) && !isInstalled(packageNameServer)) {
                // 记录report package
                ReportPkgHelper.get().save(GlobalState.get().userId, packageNameServer, "",
                    0, 0, 0, 0)
            }
            // An installed app is launched directly and the link is ignored. Success records run
            // time and reports success; an exception reports failure as others. A launch that
            // simply returns false reports nothing.
            if (isInstalled(packageNameServer)) {
                opened = false
                try {
                    opened = launchApp(packageNameServer)
                    if (opened) {
                        ReportRunTimeHelper.get().saveData(GlobalState.get().userId,
                            packageNameServer, 0, durationMillis,
                            reportId, taskId, taskId, stepId, stepIndex)
                        reportMissionEvent(false, true, taskId, packageNameServer, "")
                    }
                } catch (e: Exception) {
                    reportMissionEvent(false, false, taskId, packageNameServer, "others")
                }
            } else if (url.startsWith("android-app://")) {
                // With the app missing and an android-app link, the link or its parsed package is
                // tried. An empty step package forces false even if something opened, so the
                // caller restores the button. Otherwise success records run time with saveData,
                // and failure queues the package and run time with save.
                opened = openAppLinkOrPackage(url, linkPackage, taskId)
                if (!opened) {
                    ToastUtils.showShortToast(this, R.string.activity_task_details_no_install_app)
                    reportMissionEvent(false, false, taskId, linkPackage, "noapp")
                }
                if (TextUtils.isEmpty(packageNameServer)) {
                    opened = false
                } else if (opened) {
                    ReportRunTimeHelper.get().saveData(GlobalState.get().userId,
                        packageNameServer, 0, durationMillis,
                        reportId, taskId, taskId, stepId, stepIndex)
                } else {
                    // 启动上报
                    PackageTaskExecutor.get().save(GlobalState.get().userId, packageNameServer, "",
                        "", 0, 0, 0, 0)
                    ReportRunTimeHelper.get().save(GlobalState.get().userId,
                        packageNameServer, 0, durationMillis,
                        reportId, taskId, taskId, stepId, stepIndex)
                }
            } else if (!url.startsWith("https://") && !url.startsWith("http://")) {
                opened = false
            } else {
                // Type 2 over http or https opens only Play Store pages, and an opened store page
                // queues the package and its run time. Other pages return false and go to the web
                // activity.
                opened = if (url.startsWith(PLAY_STORE_DETAILS_PREFIX)) {
                    try {
                        openPlayStore(url)
                    } catch (e: Exception) {
                        false
                    }
                } else {
                    false
                }
                if (opened) {
                    // 启动上报
                    PackageTaskExecutor.get().save(GlobalState.get().userId, packageNameServer, "",
                        "", 0, 0, 0, 0)
                    ReportRunTimeHelper.get().save(GlobalState.get().userId,
                        packageNameServer, 0, durationMillis,
                        reportId, taskId, taskId, stepId, stepIndex)
                }
            }
        } else if (actionType == 3
            && (url.startsWith("https://") || url.startsWith("http://"))
            && url.startsWith(PLAY_STORE_DETAILS_PREFIX)) {
            opened = try {
                openPlayStore(url)
            } catch (e: Exception) {
                false
            }
        } else {
            opened = false
        }
        return opened
    }

    /* 打开其他应用结果打点 */
    private fun openOtherAppStatistic(success: Boolean, taskId: Long, e: Exception?, errorType: String) {
        EventLogger.get().logEvent(
            EventBuilder()
                .setEventModule("mission")
                .setEventPage("missiondetail")
                .setEventName("missiondetail_openotherapp")
                .setEventAction("processmission")
                .setEventType("others")
                .withPageInfo(taskId.toString())
                .withErrorDesc(e?.message ?: "")
                .withResultInfo("noresult")
                .setErrorType(errorType)
                .build()
        )
    }

    companion object {
        /**
         * Intent extra key read in initIntent for the task id.
         */
        const val EXTRA_NAME_TASK_ID: String = "task_id"
        /**
         * Code that getTaskDetailsError and startTaskStepError treat as an offline task; both
         * close the page when they get it.
         */
        const val TASK_OFFLINE_ERROR_CODE: Int = -7003
        /**
         * The prefix ends with '?', so only store detail URLs that carry a query string match.
         * openPlayStore, openStepLink and openThirdApp all test links against it.
         */
        private const val PLAY_STORE_DETAILS_PREFIX: String = "https://play.google.com/store/apps/details?"
    }
}
