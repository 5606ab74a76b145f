/*
 * Fetches one page of exchange records. limit and offset become decimal strings in a parameter
 * map, with point_type fixed at 2. After the token check passes, the map goes to
 * RequestSigner.signParams and the returned string is sent through getExchangeRecords, with the
 * one callback handed to each step.
 */
package com.android.gift.ui.points.exchangehistory.request;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class ExchangeRecordListRequestImpl implements ExchangeRecordListRequest {
    @Override
    public void getExchangeRecordList(int limit, int offset, @NotNull ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("point_type", "2");

        final ApiClient apiClient = ApiClient.instance;
        // The request is only sent when isTokenNull returns false.
        if (!apiClient.isTokenNull("get exchange record list: token is null", callback)) {
            final String encryption = RequestSigner.signParams(params, callback);
            apiClient.enqueue(apiClient.apiService.getExchangeRecords(encryption), callback);
        }
    }
}
