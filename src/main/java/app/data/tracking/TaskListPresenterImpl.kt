/*
 * Sends task-list and start-step requests to an ApiRequestsImpl model and passes each outcome back
 * to the nullable view through a new callback object per request. Each callback maps the three
 * ResultCallback outcomes onto the view's success, exception and status-error methods. If the view
 * is null, every result is dropped without notice.
 */
package app.data.tracking

import app.api.ResultCallback
import app.task.list.TaskListListener
import app.task.list.entity.TaskListEntity
import app.data.api.ApiRequestsImpl
import com.android.gift.ui.task.tab.list.model.ITaskListModel

class TaskListPresenterImpl(private val view: TaskListListener?) :
        ITaskListPresenter {

    /**
     * Built when the presenter is built; because it is nullable, each request goes through ?. and
     * does nothing if it is null.
     */
    private var model: ITaskListModel? = ApiRequestsImpl()

    override fun getTaskList(dataCount: Int, offset: Int, priority: Int, categoryId: Int) {
        model?.fetchItems(dataCount, offset, priority, categoryId, GetTaskListCallBack())
    }

    override fun startTaskStep(taskId: Long, actionLink: String) {
        // actionLink is kept in the callback so the view gets it back on success; the response
        // code and data are ignored.
        model?.startTaskStep(taskId, StartTaskStepCallBack(actionLink));
    }

    inner class GetTaskListCallBack : ResultCallback<Any> {
        override fun onSuccess(code: Int, data: Any?) {
            try {
                // Null or wrongly typed data makes this cast throw. An exception thrown by the
                // view's success handler is also caught below, and both go to the exception method
                // with a null message.
                val result = data as TaskListEntity
                view?.getTaskListSuccess(result)
            } catch (exception: Exception) {
                view?.getTaskListException(null, exception)
            }
        }

        override fun onError(msg: String?, e: Throwable) {
            view?.getTaskListException(msg, e)
        }

        override fun onStatus(status: Int) {
            view?.getTaskListError(status)
        }
    }

    inner class StartTaskStepCallBack(val actionLink: String) : ResultCallback<Any> {
        override fun onSuccess(code: Int, data: Any?) {
            view?.startTaskStepSuccess(actionLink)
        }

        override fun onError(msg: String?, e: Throwable) {
            view?.startTaskStepException(msg, e)
        }

        override fun onStatus(status: Int) {
            view?.startTaskStepError(status)
        }

    }

}
