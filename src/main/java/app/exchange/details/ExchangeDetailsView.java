package app.exchange.details;

import app.exchange.details.entity.ExchangeDetailEntity;

/**
 * View callbacks for the exchange details screen, covering loading, submission and error outcomes.
 */
public interface ExchangeDetailsView {

    void onDataCleared();
    void onDetailsLoaded(ExchangeDetailEntity entity);
    void onExchangeError(long goodsId, int exchangeType, String err, String msg, Throwable t);
    void onExchangeSubmitted(long goodsId, int exchangeType, String account, int tips);
    void onGoodsLoaded(long goodsId, int exchangeType);
    void onRequestError(long goodsId, String account, Throwable t);
}
