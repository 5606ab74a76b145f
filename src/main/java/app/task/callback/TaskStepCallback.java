package app.task.callback;

public interface TaskStepCallback {

    void startTask(long taskId); //开始任务

    void completeStep(long taskId, long stepId); //完成步骤

    /**
     * Takes the same task and step ids as completeStep.
     */
    void rejectStep(long taskId, long stepId);
}
