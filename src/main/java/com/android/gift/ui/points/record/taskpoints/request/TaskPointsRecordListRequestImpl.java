/*
 * Fetches one page of task points records with point_type 1 and point_from 1. It differs from the
 * invite points request only in point_from and in calling getPointsDetail.
 */
package com.android.gift.ui.points.record.taskpoints.request;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class TaskPointsRecordListRequestImpl implements TaskPointsRecordListRequest {
    @Override
    public void getTaskPointsRecordList(int limit, int offset, @NotNull ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("point_type", "1");
        params.put("point_from", "1");

        final ApiClient apiClient = ApiClient.instance;
        // The request is only signed and sent when isTokenNull returns false.
        if (!apiClient.isTokenNull("get task points record list: token is null", callback)) {
            // The callback passed to the token check also goes to signParams and to enqueue, so
            // the caller gets its result through that one object.
            final String encryption = RequestSigner.signParams(params, callback);
            apiClient.enqueue(apiClient.apiService.getPointsDetail(encryption), callback);
        }
    }
}
