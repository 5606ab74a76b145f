/*
 * Receives the result of a task points record list fetch: the parsed page, a numeric error code,
 * or an exception with a message.
 */
package com.android.gift.ui.points.record.taskpoints;

import com.android.gift.ui.points.record.taskpoints.entity.TaskPointsRecordListEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 任务积分记录 view
 *
 */
public interface TaskPointsRecordView {
    void getTaskPointsRecordListSuccess(@NotNull TaskPointsRecordListEntity taskPointsRecordListEntity);
    void getTaskPointsRecordListError(int code);
    void getTaskPointsRecordListException(String errorMessage, @NotNull Throwable throwable);
}
