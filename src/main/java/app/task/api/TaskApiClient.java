/*
 * Implements the task calls by turning ids into a string-keyed map, passing it with the caller's
 * callback to RequestSigner.signParams, and handing the returned string to one apiService request.
 * ApiClient.instance.enqueue then runs that request with the same callback. Each call builds its
 * own map, so nothing is kept between calls.
 */
package app.task.api;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import java.util.HashMap;

public final class TaskApiClient implements TaskApi {
    @Override
    public void getTaskDetails(long taskId, ResultCallback<Object> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("adid", String.valueOf(taskId));
        String param = RequestSigner.signParams(map, callback);
        ApiClient.instance.enqueue(ApiClient.instance.apiService.getTaskDetail(param), callback);
    }

    @Override
    public void reportStepTask(long taskId, long stepId, ResultCallback<Object> callback) {
        // Both ids go in as decimal text, e.g. task 42 and step 7 give adid=42 and step_id=7; the
        // map must be complete before signing, because only the signed string reaches the request.
        HashMap<String, String> params = new HashMap<>();
        params.put("adid", String.valueOf(taskId));
        params.put("step_id", String.valueOf(stepId));
        String param = RequestSigner.signParams(params, callback);
        ApiClient.instance.enqueue(ApiClient.instance.apiService.doTaskAction(param), callback);
    }

    @Override
    public void getStepEnableTime(long taskId, long stepId, ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adid", String.valueOf(taskId));
        params.put("step_id", String.valueOf(stepId));
        String param = RequestSigner.signParams(params, callback);
        ApiClient.instance.enqueue(ApiClient.instance.apiService.getStartableSteps(param), callback);
    }
}
