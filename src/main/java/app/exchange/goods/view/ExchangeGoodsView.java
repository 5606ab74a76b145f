/*
 * Empty marker type taken by the ExchangeGoodsPresenter constructor.
 */
package app.exchange.goods.view;

public interface ExchangeGoodsView {
}
