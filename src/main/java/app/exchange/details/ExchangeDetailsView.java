/*
 * Callbacks the exchange details screen receives: loaded details, a successful exchange, and
 * status codes or errors for loading details and for submitting an exchange.
 */
package app.exchange.details;

import app.exchange.details.entity.ExchangeDetailEntity;

public interface ExchangeDetailsView {

    void onExchangeSuccess();
    void onDetailsLoaded(ExchangeDetailEntity entity);
    void onExchangeError(long goodsId, int accountType, String account, String msg, Throwable t);
    void onExchangeStatus(long goodsId, int accountType, String account, int errCode);
    void onDetailsStatus(long goodsId, int errCode);
    void onRequestError(long goodsId, String errMsg, Throwable t);
}
