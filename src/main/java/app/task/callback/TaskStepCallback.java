package app.task.callback;

public interface TaskStepCallback {

    void getTaskDetails(long taskId); //任务详情

    void startTaskStep(long taskId, long stepId); //开始步骤

    /**
     * Takes the same task and step ids as startTaskStep.
     */
    void getTaskStepEnableTime(long taskId, long stepId);
}
