/*
 * Requests one page of exchange records and passes the outcome to an optional view.
 * getExchangeRecordList gives the page size, the offset and a new inner callback to the request
 * model. The callback sends a status-only reply to the error method, a failure to the exception
 * method and a success to the success method. If the view is null, every result is dropped.
 */
package app.points.exchangehistory.presenter

import app.api.ResultCallback
import app.exchange.record.view.ExchangeRecordView
import app.exchange.record.model.ExchangeRecordListEntity
import com.android.gift.ui.points.exchangehistory.request.ExchangeRecordListRequest
import com.android.gift.ui.points.exchangehistory.request.ExchangeRecordListRequestImpl

class ExchangeHistoryPresenterImpl(private val view: ExchangeRecordView?) : ExchangeRecordListPresenter {
    /**
     * This is set once here and not reassigned in this class, so the safe call below always
     * reaches the request.
     */
    private var model: ExchangeRecordListRequest? = ExchangeRecordListRequestImpl()

    override fun getExchangeRecordList(dataCount: Int, offset: Int) {
        model?.getExchangeRecordList(dataCount, offset, GetExchangeRecordListCallBack())
    }

    /**
     * It is inner so each callback can reach the presenter's view.
     */
    inner class GetExchangeRecordListCallBack : ResultCallback<Any?> {
        override fun onStatus(status: Int) {
            view?.getExchangeRecordListError(status)
        }

        override fun onError(msg: String?, throwable: Throwable) {
            view?.getExchangeRecordListException(msg, throwable)
        }

        override fun onSuccess(status: Int, data: Any?) {
            try {
                // If the data is null or of another type, the cast throws. An exception from the
                // view's success method also lands in the catch, which reports it with a null
                // message.
                val entity = data as ExchangeRecordListEntity
                view?.getExchangeRecordListSuccess(entity)
            } catch (e: Exception) {
                view?.getExchangeRecordListException(null, e)
            }
        }
    }
}
