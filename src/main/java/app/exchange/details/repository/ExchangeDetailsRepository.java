/*
 * Builds string parameter maps for the detail request and the exchange submission, signs them with
 * RequestSigner, and enqueues the matching ApiClient service call with the caller's callback. Both
 * methods share one shape: an optional voucher_id, a token check that can skip the request, and a
 * catch that turns any thrown error into onError on the callback.
 */
package app.exchange.details.repository;

import kotlin.jvm.internal.Intrinsics;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;
import app.exchange.details.callback.ExchangeDetailsListener;

import java.util.HashMap;

public final class ExchangeDetailsRepository implements ExchangeDetailsDataSource {

    /**
     * The presenter is only null-checked and is not stored. A null argument makes the check throw.
     */
    public ExchangeDetailsRepository(ExchangeDetailsListener presenter) {
        if (presenter != null) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(presenter, "mPresenter");
        throw null;
    }

    @Override
    public void fetchGoodsDetail(long goodsId, int voucherId, ResultCallback<Object> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("good_id", String.valueOf(goodsId));
        // -1 means no voucher, so voucher_id is left out. For example, voucherId 5 sends
        // voucher_id=5.
        if (voucherId != -1) {
            params.put("voucher_id", String.valueOf(voucherId));
        }
        ApiClient apiClient = ApiClient.instance;
        // ApiClient.instance is read outside the try, so a null client throws to the caller
        // instead of reaching onError.
        if (apiClient == null) {
            throw null;
        }
        try {
            // Skips the request when no login token is available
            if (!apiClient.isTokenNull("getExchangeGoodsDetail: token is null", resultCallback)) {
                String body = RequestSigner.signParams(params, resultCallback);
                apiClient.enqueue(apiClient.apiService.getExchangeDetail(body), resultCallback);
            }
        } catch (Throwable throwable) {
            resultCallback.onError(throwable.getMessage(), throwable);
        }
    }

    @Override
    public void submitExchange(long goodsId, int accountType, String account, int voucherId, ResultCallback<Object> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("good_id", String.valueOf(goodsId));
        params.put("account_type", String.valueOf(accountType));
        // The account is put as given, so a null account puts a null value in the map.
        params.put("account", account);
        if (voucherId != -1) {
            params.put("voucher_id", String.valueOf(voucherId));
        }
        ApiClient apiClient = ApiClient.instance;
        if (apiClient == null) {
            throw null;
        }
        try {
            // Skips the request when no login token is available
            if (!apiClient.isTokenNull("submitExchangeGoods: token is null", resultCallback)) {
                String body = RequestSigner.signParams(params, resultCallback);
                apiClient.enqueue(apiClient.apiService.applyExchange(body), resultCallback);
            }
        } catch (Throwable throwable) {
            resultCallback.onError(throwable.getMessage(), throwable);
        }
    }
}
