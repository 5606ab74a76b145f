/*
 * Builds string parameter maps for the exchange goods endpoints, signs them with RequestSigner and
 * queues the call on the shared ApiClient, which reports back through the given callback.
 * loadCategories checks the token first and sends any thrown failure to callback.onError;
 * loadGoodsByType does neither.
 */
package app.exchange.goods.presenter;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;
import app.exchange.goods.view.ExchangeGoodsView;

import java.util.HashMap;

public final class ExchangeGoodsPresenter implements ExchangeGoodsService {

    public ExchangeGoodsPresenter(ExchangeGoodsView view) {
    }

    @Override
    public void loadCategories(int limit, int offset, int priority, ResultCallback<Object> callback) {
        HashMap<String, String> result = new HashMap<>();
        result.put("limit", String.valueOf(limit));
        result.put("offset", String.valueOf(offset));
        // -666 means no priority is sent
        if (priority != -666)
            result.put("priority", String.valueOf(priority));
        ApiClient client = ApiClient.instance;
        // This is thrown before the try, so a missing client reaches the caller instead of
        // callback.onError.
        if (client == null) throw new NullPointerException();
        try {
            if (!client.isTokenNull("getExchangeCategory: token is null", callback)) {
                String params = RequestSigner.signParams(result, callback);
                client.enqueue(client.apiService.getExchangeCategories(params), callback);
            }
        } catch (Throwable throwable) {
            // Failures from the token check, signing or queuing end up here; getMessage may return
            // null.
            callback.onError(throwable.getMessage(), throwable);
        }
    }

    @Override
    public void loadGoodsByType(int limit, int offset, int priority, int goodsType, ResultCallback<Object> callback) {
        HashMap<String, String> result = new HashMap<>();
        result.put("limit", String.valueOf(limit));
        result.put("offset", String.valueOf(offset));
        // goodsType goes to the server under the key exchange_type.
        result.put("exchange_type", String.valueOf(goodsType));
        ApiClient client = ApiClient.instance;
        if (client == null) throw new NullPointerException();
        String params = RequestSigner.signParams(result, callback);
        client.enqueue(client.apiService.getExchangeList(params), callback);
    }
}
