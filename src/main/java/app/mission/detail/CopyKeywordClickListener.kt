/*
 * Copies a mission step's keywords to the clipboard when a view is clicked, confirms the copy with
 * a short toast and then logs a click analytics event. The listener is built with a detail view
 * and a step entity and reads both only inside onClick, so no other call needs to come first.
 */
package app.mission.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.analytics.event.EventBuilder
import app.analytics.event.EventLogger
import app.task.model.entity.TaskStepEntity
import app.util.ToastUtils
import com.cash.moneywallet.R

internal class CopyKeywordClickListener(private val detail: MissionDetailView, private val info: TaskStepEntity) : View.OnClickListener {

    override fun onClick(v: View?) {
        //该动作忽略当前Activity生命周期
        val appContext = detail.context.applicationContext
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The non-null assertion throws if keywords is null, and then nothing is copied, no toast
        // is shown and no event is logged.
        val clip = ClipData.newPlainText("Label", info.keywords!!);
        clipboard.setPrimaryClip(clip);
        // The toast uses the detail view's own context, while the clipboard lookup above uses the
        // application context.
        ToastUtils.showShortToast(detail.context, R.string.activity_task_details_copy_success)
        // The event is logged only after the copy and the toast. The task id and the step index
        // are turned into strings, and the keywords go in as page info.
        EventLogger.get().logEvent(
                EventBuilder()
                        .setEventModule("mission")
                        .setEventPage("missiondetail")
                        .setEventAction("processmission")
                        .setEventName("copy_keyword")
                        .setEventType("click")
                        .withReferenceInfo("" + info.taskId)
                        .withPageInfo(info.keywords)
                        .setPageAction("user_click")
                        .withExtraA("" + info.index)
                        .build())
    }

}
