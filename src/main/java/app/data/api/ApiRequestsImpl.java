/*
 * Builds the query maps for the task list and task action endpoints, signs them with RequestSigner
 * and sends them through the shared ApiClient. The caller's callback receives the result on the
 * main thread, sorted by enqueue's code rules.
 */
package app.data.api;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import com.android.gift.ui.task.tab.list.model.ITaskListModel;

import java.util.HashMap;

/**
 * /v1/mw_tasks/list with its paging parameters, and /v1/mw_tasks/action for a task's open step.
 */
public final class ApiRequestsImpl implements ITaskListModel {
    @Override
    public void fetchItems(int limit, int offset, int priority, int categoryId, ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("priority", String.valueOf(priority));
        params.put("category_id", String.valueOf(categoryId));
        // Every value is turned into a string first; the service call receives the signed string,
        // not the map.
        String param = RequestSigner.signParams(params, callback);
        ApiClient.instance.enqueue(ApiClient.instance.apiService.getTaskList(param), callback);
    }

    @Override
    public void startTaskStep(long taskId, ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The task id travels under the key adid; only this one parameter is added before signing.
        params.put("adid", String.valueOf(taskId));
        String param = RequestSigner.signParams(params, callback);
        ApiClient.instance.enqueue(ApiClient.instance.apiService.doTaskAction(param), callback);
    }
}
