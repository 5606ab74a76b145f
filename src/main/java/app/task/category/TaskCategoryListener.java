/*
 * Callbacks that report a task-category list request: the parsed result, an error status code, or
 * an exception with its message.
 */
package app.task.category;

import app.task.category.entity.TaskCategoryListEntity;

public interface TaskCategoryListener {

    void getTaskCategoryListSuccess(TaskCategoryListEntity data);

    void getTaskCategoryListError(int status);

    void getTaskCategoryListException(String msg, Throwable e);

}
