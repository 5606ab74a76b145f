/*
 * Callbacks for the exchange tab: a loaded category list or goods list, plus a status-code error
 * and an exception variant for each. The error and exception variants carry the paging values of
 * the failed request.
 */
package app.exchange.tab;

import androidx.recyclerview.widget.RecyclerView;

import app.exchange.goods.model.ExchangeGoodsCategoryResponse;
import app.exchange.goods.model.ExchangeGoodsListResponse;

public interface ExchangeGoodsView {

    void getExchangeGoodsCategoryList(ExchangeGoodsCategoryResponse response);
    void getExchangeGoodsCategoryListErr(int statusCode, int page, int tabPageCount, int tabPage);
    void getExchangeGoodsCategoryListException(int statusCode, int page, int tabPageCount, String exception, Throwable t);
    void getExchangeGoodsList(ExchangeGoodsListResponse exchangeGoodsListResponse, RecyclerView recyclerView);
    /**
     * The paging arguments come in a different order here than in the category callbacks.
     */
    void getExchangeGoodsListErr(int statusCode, int tabPage, int page, int tabPageCount);
    void getExchangeGoodsListException(int statusCode, int tabPage, int page, String exception, Throwable t);
}
