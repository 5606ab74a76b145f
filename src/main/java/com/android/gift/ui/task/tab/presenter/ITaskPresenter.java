/*
 * One entry point, execute, that takes no arguments and returns nothing.
 */
package com.android.gift.ui.task.tab.presenter;

/**
 * The tasks tab's presenter: loads the task categories.
 */
public interface ITaskPresenter {
    void execute();
}
