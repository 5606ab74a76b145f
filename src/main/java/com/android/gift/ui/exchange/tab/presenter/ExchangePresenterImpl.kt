/*
 * Passes the exchange tab's two requests to the goods model and routes each outcome to the view.
 * Success delivers the cast response. A status code or an exception delivers the same limit,
 * offset and priority that were requested, so the view can retry or page. Goods results also carry
 * the nested RecyclerView that asked for them, which is how each answer reaches the right category
 * row.
 */
package com.android.gift.ui.exchange.tab.presenter

import androidx.recyclerview.widget.RecyclerView
import app.api.ResultCallback
import app.exchange.goods.model.ExchangeGoodsCategoryResponse
import app.exchange.goods.model.ExchangeGoodsListResponse
import app.exchange.goods.presenter.ExchangeGoodsPresenter
import app.exchange.goods.presenter.ExchangeGoodsService
import app.exchange.goods.view.ExchangeGoodsView as IExchangePresenter
import app.exchange.tab.ExchangeGoodsView as IExchangeView

/**
 * The exchange tab's presenter: the categories, then each category's goods, from the model to
 * the view. Every answer carries the request's paging values back.
 */
class ExchangePresenterImpl(private val view: IExchangeView) : IExchangePresenter {

  /**
   * The model gets this presenter at construction and lives as long as it.
   */
  private val model: ExchangeGoodsService = ExchangeGoodsPresenter(this)

  fun loadGoodsList(limit: Int, offset: Int, priority: Int) {
    model.loadCategories(limit, offset, priority, object : ResultCallback<Any> {
      override fun onSuccess(code: Int, data: Any?) {
        // A null data passes through as null, while data of any other type throws
        // ClassCastException.
        view.getExchangeGoodsCategoryList(data as ExchangeGoodsCategoryResponse?)
      }

      override fun onStatus(code: Int) {
        view.getExchangeGoodsCategoryListErr(limit, offset, priority, code)
      }

      override fun onError(message: String?, e: Throwable) {
        view.getExchangeGoodsCategoryListException(limit, offset, priority, message, e)
      }
    })
  }

  /** Loads the goods of one category (type is its value) into that category's row list. */
  fun onGoodsSelected(limit: Int, offset: Int, priority: Int, type: Int, recyclerView: RecyclerView) {
    model.loadGoodsByType(limit, offset, priority, type, object : ResultCallback<Any> {
      override fun onSuccess(code: Int, data: Any?) {
        // Each callback captures its own recyclerView, so overlapping requests for several
        // categories still answer to their own rows.
        view.getExchangeGoodsList(data as ExchangeGoodsListResponse?, recyclerView)
      }

      override fun onStatus(code: Int) {
        // The error paths report only the paging values, without type or recyclerView.
        view.getExchangeGoodsListErr(limit, offset, priority, code)
      }

      override fun onError(message: String?, e: Throwable) {
        view.getExchangeGoodsListException(limit, offset, priority, message, e)
      }
    })
  }
}
