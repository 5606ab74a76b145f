/*
 * Holds one page of task points records together with a total_points figure and the page meta, as
 * Gson reads them. equals and hashCode both use totalPoints, meta and the record list, whose
 * equality is order-sensitive and relies on TaskPointsRecordEntity.equals.
 */
package com.android.gift.ui.points.record.taskpoints.entity;

import app.exchange.record.model.ExchangeRecordMeta;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 任务积分记录列表实体
 *
 */
public final class TaskPointsRecordListEntity {
    /* 累计积分 */
    @SerializedName("total_points")
    public int totalPoints;

    /* 记录列表 */
    @SerializedName("data")
    public List<TaskPointsRecordEntity> taskPointsRecords;

    /* meta_info */
    @SerializedName("meta")
    public ExchangeRecordMeta meta;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TaskPointsRecordListEntity)) {
            return false;
        }

        final TaskPointsRecordListEntity thisTaskPointsRecordListEntity = this;
        final TaskPointsRecordListEntity objTaskPointsRecordListEntity = (TaskPointsRecordListEntity) obj;

        // The int totalPoints is checked first, so pages with different totals are told apart
        // without comparing meta or the list.
        return thisTaskPointsRecordListEntity.totalPoints == objTaskPointsRecordListEntity.totalPoints
                && Intrinsics.areEqual(thisTaskPointsRecordListEntity.meta, objTaskPointsRecordListEntity.meta)
                && Intrinsics.areEqual(thisTaskPointsRecordListEntity.taskPointsRecords, 
                        objTaskPointsRecordListEntity.taskPointsRecords);
    }

    @Override
    public int hashCode() {
        // Example: totalPoints 10 with meta and records both null gives 31 * (31 * 10 + 0) + 0 =
        // 9610.
        int result = totalPoints;
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        result = 31 * result + (taskPointsRecords != null ? taskPointsRecords.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "TaskPointsRecordListEntity(totalPoints=" + totalPoints + ", meta=" + meta + ", taskPointsRecords="
                + taskPointsRecords + ")";
    }
}
