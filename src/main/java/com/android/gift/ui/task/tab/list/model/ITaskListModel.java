/*
 * Requests a page of tasks by limit, offset, priority and category, or starts a task's step,
 * answering through ResultCallback.
 */
package com.android.gift.ui.task.tab.list.model;

import app.api.ResultCallback;

/**
 * The task list requests.
 */
public interface ITaskListModel {
    void fetchItems(int limit, int offset, int priority, int categoryId, ResultCallback<Object> callback);

    void startTaskStep(long taskId, ResultCallback<Object> callback);
}
