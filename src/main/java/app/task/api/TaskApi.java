package app.task.api;

import app.api.ResultCallback;

/**
 * 任务相关
 */
public interface TaskApi {

    /**
     * 获取任务详情
     */
    void getTaskDetails(long taskId, ResultCallback<Object> callback);

    /**
     * 上报步骤
     */
    void reportStepTask(long taskId, long stepId, ResultCallback<Object> callback);

    /**
     * 获取步骤可点击时间
     */
    void getStepEnableTime(long taskId, long stepId, ResultCallback<Object> callback);
}
