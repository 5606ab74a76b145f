/*
 * Holds one task points record that Gson fills from the JSON keys named on each field, including
 * step_id, max_step and a reject_reason text. equals, hashCode and toString all cover the same
 * seven fields, so records that compare equal also hash the same. A key absent from the JSON
 * leaves its field 0 or null.
 */
package com.android.gift.ui.points.record.taskpoints.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 任务积分记录实体
 *
 */
public final class TaskPointsRecordEntity {
    /* 任务 ID */
    @SerializedName("ad_id")
    public long taskId;

    /* 任务名称 */
    @SerializedName("name")
    public String taskName;

    /* 时间 */
    @SerializedName("created_at")
    public String time;

    /* 积分 */
    @SerializedName("points")
    public int points;

    /* 步骤 ID */
    @SerializedName("step_id")
    public int taskStepIndex;

    /* 最大步骤 */
    @SerializedName("max_step")
    public int taskStepTotalCount;

    /* 驳回信息 */
    @SerializedName("reject_reason")
    public String rejectedTips;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TaskPointsRecordEntity)) {
            return false;
        }

        final TaskPointsRecordEntity thisTaskPointsRecordEntity = this;
        final TaskPointsRecordEntity objTaskPointsRecordEntity = (TaskPointsRecordEntity) obj;

        // taskId is compared first as a plain long; the three strings go through
        // Intrinsics.areEqual, so a null field matches only null.
        return thisTaskPointsRecordEntity.taskId == objTaskPointsRecordEntity.taskId
                && Intrinsics.areEqual(thisTaskPointsRecordEntity.taskName, objTaskPointsRecordEntity.taskName)
                && Intrinsics.areEqual(thisTaskPointsRecordEntity.time, objTaskPointsRecordEntity.time)
                && thisTaskPointsRecordEntity.points == objTaskPointsRecordEntity.points
                && thisTaskPointsRecordEntity.taskStepIndex == objTaskPointsRecordEntity.taskStepIndex 
                && thisTaskPointsRecordEntity.taskStepTotalCount == objTaskPointsRecordEntity.taskStepTotalCount
                && Intrinsics.areEqual(thisTaskPointsRecordEntity.rejectedTips, objTaskPointsRecordEntity.rejectedTips);
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the two halves of the id as (int) (taskId ^ (taskId >>> 32)). For
        // taskId 5 that is 5, and with taskName null the next step gives 31 * 5 + 0 = 155.
        int result = Long.hashCode(taskId);
        result = 31 * result + (taskName != null ? taskName.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + points;
        result = 31 * result + taskStepIndex;
        result = 31 * result + taskStepTotalCount;
        result = 31 * result + (rejectedTips != null ? rejectedTips.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "TaskPointsRecordEntity(taskId=" + taskId + ", taskName=" + taskName + ", time=" + time + ", points="
                + points + ", taskStepIndex=" + taskStepIndex + ", taskStepTotalCount=" + taskStepTotalCount
                + ", rejectedTips=" + rejectedTips + ")";
    }
}
