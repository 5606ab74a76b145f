/*
 * Fetches one page of task-points records and hands the result to a view that may be null.
 * getTaskPointsRecordList forwards the page size and offset to the request model with a newly
 * created inner callback. That callback turns a status code into an error call, a thrown failure
 * into an exception call, and cast data into a success call. With no view, results go nowhere.
 */
package app.points.taskpoints.presenter

import app.api.ResultCallback
import com.android.gift.ui.points.record.taskpoints.TaskPointsRecordView
import com.android.gift.ui.points.record.taskpoints.entity.TaskPointsRecordListEntity
import com.android.gift.ui.points.record.taskpoints.request.TaskPointsRecordListRequest
import com.android.gift.ui.points.record.taskpoints.request.TaskPointsRecordListRequestImpl

class TaskPointsPresenterImpl(private val view: TaskPointsRecordView?) : TaskPointsRecordListPresenter {

    /**
     * This is initialised here and not reassigned in this class, so each page request reaches the
     * model.
     */
    private var model:TaskPointsRecordListRequest? = TaskPointsRecordListRequestImpl()

    override fun getTaskPointsRecordList(dataCount: Int, offset: Int) {
        model?.getTaskPointsRecordList(dataCount, offset, GetTaskPointsRecordListCallBack())
    }

    /**
     * Being inner gives the callback access to the presenter's view.
     */
    inner class GetTaskPointsRecordListCallBack : ResultCallback<Any?> {
        override fun onStatus(status: Int) {
            view?.getTaskPointsRecordListError(status)
        }

        override fun onError(msg: String?, throwable: Throwable) {
            view?.getTaskPointsRecordListException(msg, throwable)
        }

        override fun onSuccess(status: Int, data: Any?) {
            try {
                // The cast throws on null or mismatched data. Both that and any exception from the
                // view's success method are caught and passed on with a null message.
                val entity = data as TaskPointsRecordListEntity
                view?.getTaskPointsRecordListSuccess(entity)
            } catch (e: Exception) {
                view?.getTaskPointsRecordListException(null, e)
            }
        }


    }

}
