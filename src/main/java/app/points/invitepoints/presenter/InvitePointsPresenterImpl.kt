/*
 * Loads one page of invite-points records and sends the result to an optional view.
 * getInvitePointsRecordList passes the page size, the offset and a fresh inner callback to the
 * request model. The callback maps a status reply to the error method, a failure to the exception
 * method, and typed data to the success method. A null view means all results are discarded.
 */
package app.points.invitepoints.presenter

import app.api.ResultCallback
import com.android.gift.ui.points.record.invitepoints.InvitePointsRecordView
import com.android.gift.ui.points.record.invitepoints.entity.InvitePointsRecordListEntity
import com.android.gift.ui.points.record.invitepoints.request.InvitePointsRecordListRequest
import com.android.gift.ui.points.record.invitepoints.request.InvitePointsRecordListRequestImpl

class InvitePointsPresenterImpl(private val view: InvitePointsRecordView?) : InvitePointsRecordListPresenter {

    /**
     * This is created once and not replaced within this class, so the safe call in the request
     * method always goes through.
     */
    private var model: InvitePointsRecordListRequest? = InvitePointsRecordListRequestImpl()

    override fun getInvitePointsRecordList(dataCount: Int, offset: Int) {
        model?.getInvitePointsRecordList(dataCount, offset, GetInvitePointsRecordListCallBack());
    }

    /**
     * It is an inner class because it needs the outer view to report results.
     */
    inner class GetInvitePointsRecordListCallBack : ResultCallback<Any?> {
        override fun onStatus(status: Int) {
            view?.getInvitePointsRecordListError(status)
        }

        override fun onError(msg: String?, throwable: Throwable) {
            view?.getInvitePointsRecordListException(msg, throwable)
        }

        override fun onSuccess(status: Int, data: Any?) {
            try {
                // A null payload or any other type makes the cast fail. That failure, or one
                // thrown by the view's success handler, goes to the exception method with no
                // message.
                val entity = data as InvitePointsRecordListEntity
                view?.getInvitePointsRecordListSuccess(entity)
            } catch (e: Exception) {
                view?.getInvitePointsRecordListException(null, e)
            }
        }

    }
}
