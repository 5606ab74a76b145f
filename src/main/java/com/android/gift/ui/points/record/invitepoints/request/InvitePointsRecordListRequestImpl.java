/*
 * Fetches one page of invite points records. limit and offset go into the map as decimal strings
 * next to point_type 1 and point_from 3, and the signed string is sent through
 * getInvitationPoints.
 */
package com.android.gift.ui.points.record.invitepoints.request;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class InvitePointsRecordListRequestImpl implements InvitePointsRecordListRequest {
    @Override
    public void getInvitePointsRecordList(int limit, int offset, @NotNull ResultCallback<Object> callback) {
        // The map is built before the token check, so it is simply dropped when isTokenNull
        // returns true.
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("point_type", "1");
        params.put("point_from", "3");

        final ApiClient apiClient = ApiClient.instance;
        // The request is only signed and sent when isTokenNull returns false.
        if (!apiClient.isTokenNull("get invite points record list: token is null", callback)) {
            final String encryption = RequestSigner.signParams(params, callback);
            apiClient.enqueue(apiClient.apiService.getInvitationPoints(encryption), callback);
        }
    }
}
