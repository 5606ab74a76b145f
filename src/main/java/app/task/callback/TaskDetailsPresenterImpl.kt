/*
 * Runs the task details screen's three server requests (details, step enable time and step report)
 * through a TaskApiClient and sends each result back to the nullable StartTaskStepView. Each
 * request gets a fresh inner callback whose onSuccess, onError and onStatus map to that request's
 * Success, Exception and Error view methods. Payloads arrive typed as Any and are cast to the
 * expected entity before use.
 */
package app.task.callback

import app.api.ResultCallback
import com.android.gift.ui.task.details2.StartTaskStepView
import app.task.model.entity.TaskDetailsEntity
import app.task.model.entity.TaskStepEnableTimeEntity
import app.task.api.TaskApi
import app.task.api.TaskApiClient

class TaskDetailsPresenterImpl(private val view: StartTaskStepView?) : TaskStepCallback {

    /**
     * Built when the presenter is built; because it is nullable, each call goes through ?. and
     * does nothing if it is null.
     */
    private var model: TaskApi? = TaskApiClient()

    override fun getTaskDetails(taskId: Long) {
        model?.getTaskDetails(taskId, GetTaskDetailsCallBack())
    }

    override fun getTaskStepEnableTime(taskId: Long, stepId: Long) {
        model?.getStepEnableTime(taskId, stepId, GetTaskStepEnableTimeCallBack())
    }

    override fun startTaskStep(taskId: Long, stepId: Long) {
        // Starting a step is sent as reportStepTask; on success only the fact of success reaches
        // the view.
        model?.reportStepTask(taskId, stepId, StartTaskStepCallBack())
    }

    inner class GetTaskDetailsCallBack : ResultCallback<Any> {
        override fun onSuccess(code: Int, data: Any?) {
            try {
                // Null or wrongly typed data makes the cast throw, and so does a failure inside
                // the view's success handler; both are reported as an exception with a null
                // message.
                val entity = data as TaskDetailsEntity
                view?.getTaskDetailsSuccess(entity)
            } catch (exception: Exception) {
                view?.getTaskDetailsException(null, exception)
            }
        }

        override fun onError(msg: String?, e: Throwable) {
            view?.getTaskDetailsException(msg, e)
        }

        override fun onStatus(status: Int) {
            view?.getTaskDetailsError(status)
        }
    }

    inner class GetTaskStepEnableTimeCallBack : ResultCallback<Any> {
        override fun onSuccess(code: Int, data: Any?) {
            try {
                // Uses the same cast-and-catch handling as the details callback, but for the
                // enable-time entity.
                val entity = data as TaskStepEnableTimeEntity
                view?.getTaskStepEnableTimeSuccess(entity)
            } catch (exception: Exception) {
                view?.getTaskStepEnableTimeException(null, exception)
            }
        }

        override fun onError(msg: String?, e: Throwable) {
            view?.getTaskStepEnableTimeException(msg, e)
        }

        override fun onStatus(status: Int) {
            view?.getTaskStepEnableTimeError(status)
        }
    }

    inner class StartTaskStepCallBack : ResultCallback<Any> {
        override fun onSuccess(code: Int, data: Any?) {
            // The response code and data are ignored here.
            view?.startTaskStepSuccess()
        }

        override fun onError(msg: String?, e: Throwable) {
            view?.startTaskStepException(msg, e)
        }

        override fun onStatus(status: Int) {
            view?.startTaskStepError(status)
        }

    }

}
