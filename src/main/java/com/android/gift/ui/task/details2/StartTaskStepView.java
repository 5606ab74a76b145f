package com.android.gift.ui.task.details2;

import app.task.model.entity.TaskDetailsEntity;
import app.task.model.entity.TaskStepEnableTimeEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 完成任务 view
 *
 */
public interface StartTaskStepView {
    /**
     * Starting a step reports here, or fails through startTaskStepException or
     * startTaskStepError.
     */
    void startTaskStepSuccess();

    /**
     * Loading the task details reports through getTaskDetailsSuccess, getTaskDetailsException or
     * getTaskDetailsError.
     */
    void getTaskDetailsSuccess(@NotNull TaskDetailsEntity taskDetailsEntity);

    void getTaskStepEnableTimeException(String errorMessage, @NotNull Throwable throwable);

    void getTaskDetailsError(int code);

    void getTaskStepEnableTimeSuccess(@NotNull TaskStepEnableTimeEntity taskStepEnableTimeEntity);

    /**
     * Asking whether the step can start reports through getTaskStepEnableTimeSuccess, the
     * exception above, or this status.
     */
    void getTaskStepEnableTimeError(int code);

    void startTaskStepException(String errorMessage, @NotNull Throwable throwable);

    void startTaskStepError(int code);

    void getTaskDetailsException(String errorMessage, @NotNull Throwable throwable);
}
