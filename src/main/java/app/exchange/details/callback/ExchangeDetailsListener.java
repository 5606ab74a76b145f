/*
 * Presenter entry points for choosing an account or goods, each with a voucher id.
 */
package app.exchange.details.callback;

public interface ExchangeDetailsListener {

    void onAccountSelected(long goodsId, int accountType, String account, int voucherId);
    void onGoodsSelected(long goodsId, int voucherId);
}
