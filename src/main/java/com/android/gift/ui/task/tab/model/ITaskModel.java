/*
 * Loads every task category, answering through ResultCallback.
 */
package com.android.gift.ui.task.tab.model;

import app.api.ResultCallback;

/**
 * Fetches the task categories.
 */
public interface ITaskModel {
    void fetchAll(ResultCallback<Object> callback);
}
