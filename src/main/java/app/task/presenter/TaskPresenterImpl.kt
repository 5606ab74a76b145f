/*
 * Fetches the task category list through a FetchApiImpl model and passes the outcome to the
 * nullable TaskCategoryListener through a single inner callback. Success, transport error and
 * status code each go to their own listener method.
 */
package app.task.presenter

import app.api.ResultCallback
import app.task.category.TaskCategoryListener
import app.task.category.entity.TaskCategoryListEntity
import app.data.fetch.FetchApiImpl
import com.android.gift.ui.task.tab.model.ITaskModel
import com.android.gift.ui.task.tab.presenter.ITaskPresenter

class TaskPresenterImpl(private val view: TaskCategoryListener?) : ITaskPresenter {

    private var model: ITaskModel? = FetchApiImpl()

    override fun execute() {
        model?.fetchAll(GetTaskCategoryListCallBack())
    }

    inner class GetTaskCategoryListCallBack : ResultCallback<Any> {
        override fun onSuccess(code: Int, data: Any?) {
            try {
                // A null or mistyped payload makes this cast throw. An exception from the
                // listener's success handler is caught as well, and both are reported with a null
                // message.
                val result = data as TaskCategoryListEntity
                view?.getTaskCategoryListSuccess(result)
            } catch (exception: Exception) {
                view?.getTaskCategoryListException(null, exception)
            }
        }

        override fun onError(msg: String?, e: Throwable) {
            view?.getTaskCategoryListException(msg, e)
        }

        override fun onStatus(status: Int) {
            view?.getTaskCategoryListError(status)
        }
    }

}
