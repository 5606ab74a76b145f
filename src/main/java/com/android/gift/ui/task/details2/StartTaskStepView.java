package com.android.gift.ui.task.details2;

import app.task.model.entity.TaskDetailsEntity;
import app.task.model.entity.TaskStepEnableTimeEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 完成任务 view
 *
 */
public interface StartTaskStepView {
    void showLoading();

    /**
     * Loading the step info reports through showTaskStepInfo, loadTaskStepException or
     * showTaskStepError.
     */
    void showTaskStepInfo(@NotNull TaskDetailsEntity taskDetailsEntity);

    void loadTaskStepException(@NotNull String channel, @NotNull Throwable throwable);

    void showTaskStepError(int code);

    void showTaskStepDetail(@NotNull TaskStepEnableTimeEntity taskStepEnableTimeEntity);

    /**
     * Starting a step reports the started step id here, or fails through the next two methods.
     */
    void startTaskStepSuccess(int taskStepId);

    void startTaskStepException(@NotNull String channel, @NotNull Throwable throwable);

    void startTaskStepError(int code);

    /**
     * Submitting a step has only this exception callback in this interface.
     */
    void submitTaskStepException(@NotNull String channel, @NotNull Throwable throwable);
}
