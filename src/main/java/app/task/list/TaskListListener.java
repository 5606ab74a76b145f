/*
 * Callbacks for two requests, starting a task step (whose success yields an ad uid) and loading
 * the task list, each with status and exception variants.
 */
package app.task.list;

import app.task.list.entity.TaskListEntity;

public interface TaskListListener {

    void startTaskStepSuccess(String adUid);

    void startTaskStepError(int status);

    void startTaskStepException(String msg, Throwable e);

    void getTaskListSuccess(TaskListEntity data);

    void getTaskListError(int status);

    void getTaskListException(String msg, Throwable e);
}
