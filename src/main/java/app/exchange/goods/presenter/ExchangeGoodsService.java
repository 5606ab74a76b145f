/*
 * Contract for fetching exchange goods categories and goods lists by limit and offset, with each
 * answer going to the ResultCallback; ExchangeGoodsPresenter implements it.
 */
package app.exchange.goods.presenter;

import app.api.ResultCallback;

public interface ExchangeGoodsService {

    /**
     * 获取积分商品分类信息
     *
     * @param callback ResultCallback
     */
    void loadCategories(int limit, int offset, int priority, ResultCallback<Object> callback);

    /**
     * 获取积分商品列表
     *
     * @param callback ResultCallback
     */
    void loadGoodsByType(int limit, int offset, int priority, int goodsType, ResultCallback<Object> callback);
}
