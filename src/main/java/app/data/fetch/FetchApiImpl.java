/*
 * Loads the task categories through the shared ApiClient; the result reaches the callback on the
 * main thread.
 */
package app.data.fetch;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import com.android.gift.ui.task.tab.model.ITaskModel;

/**
 * Asks /v1/mw_tasks/categories; only the signed common parameters are sent.
 */
public final class FetchApiImpl implements ITaskModel {
    @Override
    public void fetchAll(ResultCallback<Object> callback) {
        // null takes the place of a parameter map: no request-specific parameters are added.
        String param = RequestSigner.signParams(null, callback);
        ApiClient.instance.enqueue(ApiClient.instance.apiService.getTaskCategories(param), callback);
    }
}
