package app.exchange.details;

import app.exchange.details.entity.ExchangeDetailEntity;

/**
 * View callbacks for the exchange details screen, covering loading, submission and error outcomes.
 */
public interface ExchangeDetailsView {

    void onDataCleared();
    void onDetailsLoaded(ExchangeDetailEntity entity);
    void onExchangeError(long goodsId, int accountType, String account, String msg, Throwable t);
    void onExchangeSubmitted(long goodsId, int accountType, String account, int errCode);
    void onGoodsLoaded(long goodsId, int errCode);
    void onRequestError(long goodsId, String account, Throwable t);
}
