/*
 * Immutable pair of a step index and a highlight flag, set only in the constructor and compared by
 * both values, so equal steps hash alike.
 */
package com.android.gift.ui.points.record.taskpoints.entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 积分任务步骤实体
 *
 */
public final class PointsTaskStepEntity {
    public final int index;
    public final boolean isHighlight;

    public PointsTaskStepEntity(int index, boolean isHighlight) {
        this.index = index;
        this.isHighlight = isHighlight;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PointsTaskStepEntity)) {
            return false;
        }

        final PointsTaskStepEntity thisPointsTaskStepEntity = this;
        final PointsTaskStepEntity objPointsTaskStepEntity = (PointsTaskStepEntity) obj;

        return thisPointsTaskStepEntity.index == objPointsTaskStepEntity.index
                && thisPointsTaskStepEntity.isHighlight == objPointsTaskStepEntity.isHighlight;
    }

    @Override
    public int hashCode() {
        // The flag adds 1 or 0 after the index is multiplied by 31. Index 2 highlighted gives 63
        // and not highlighted gives 62, so two steps with the same index still hash apart.
        int result = index;
        result = 31 * result + (isHighlight ? 1 : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "PointsTaskStepEntity(index=" + index + ", isHighlight=" + isHighlight + ")";
    }
}
