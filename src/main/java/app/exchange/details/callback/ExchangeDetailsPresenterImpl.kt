/*
 * Turns the view's goods and account choices into repository requests and sends each reply back to
 * the view. The presenter builds its own repository and gives every request a fresh callback that
 * holds that request's arguments. Each reply is then reported with the goods id it belongs to, and
 * for submits also with the account. A reply arrives as a success, a status code, or an error with
 * a throwable.
 */
package app.exchange.details.callback

import app.api.ResultCallback
import app.exchange.details.ExchangeDetailsView
import app.exchange.details.entity.ExchangeDetailEntity
import app.exchange.details.repository.ExchangeDetailsRepository
import app.exchange.details.repository.ExchangeDetailsDataSource

class ExchangeDetailsPresenterImpl(private val view: ExchangeDetailsView) : ExchangeDetailsListener {

  /**
   * Passing this lets the repository call back into this presenter as its listener.
   */
  private val model: ExchangeDetailsDataSource = ExchangeDetailsRepository(this)

  override fun onAccountSelected(goodsId: Long, accountType: Int, account: String, voucherId: Int) {
    model.submitExchange(goodsId, accountType, account, voucherId, SubmitCallback(goodsId, accountType, account))
  }

  override fun onGoodsSelected(goodsId: Long, voucherId: Int) {
    model.fetchGoodsDetail(goodsId, voucherId, GoodsDetailCallback(goodsId))
  }

  private inner class GoodsDetailCallback(private val goodsId: Long) : ResultCallback<Any> {

    override fun onSuccess(code: Int, data: Any?) {

      try {
        // Data of another type, or null, fails this cast and is reported as a convert error
        // instead of reaching onDetailsLoaded.
        val entity = data as ExchangeDetailEntity
        view.onDetailsLoaded(entity)
      } catch (e: Exception) {
        view.onRequestError(goodsId, "data convert exception.", e)
      }

    }

    override fun onStatus(code: Int) {
      view.onDetailsStatus(goodsId, code)
    }

    override fun onError(message: String?, e: Throwable) {
      view.onRequestError(goodsId, message, e)
    }

  }

  private inner class SubmitCallback(private val goodsId: Long, private val accountType: Int, private val account: String) : ResultCallback<Any> {

    override fun onSuccess(code: Int, data: Any?) {
      view.onExchangeSuccess()
    }

    override fun onStatus(code: Int) {
      view.onExchangeStatus(goodsId, accountType, account, code)
    }

    override fun onError(message: String?, e: Throwable) {
      view.onExchangeError(goodsId, accountType, account, message, e)
    }

  }

}
