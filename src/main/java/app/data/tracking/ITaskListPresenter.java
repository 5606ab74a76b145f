/*
 * Contract for the presenter behind one category's task page, called by its view.
 */
package app.data.tracking;

/**
 * A category page's presenter: loads its tasks page by page and starts a task's step.
 */
public interface ITaskListPresenter {
    void getTaskList(int dataCount, int offset, int priority, int categoryId);

    void startTaskStep(long taskId, String actionLink);
}
