/*
 * Remote operations for exchange details: load one goods item's details, or submit an exchange.
 * Each reports through a ResultCallback.
 */
package app.exchange.details.repository;

import app.api.ResultCallback;

public interface ExchangeDetailsDataSource {

    void fetchGoodsDetail(long goodsId, int voucherId, ResultCallback<Object> resultCallback);

    void submitExchange(long goodsId, int accountType, String account, int voucherId, ResultCallback<Object> resultCallback);
}
