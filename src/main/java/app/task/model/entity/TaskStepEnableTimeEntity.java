/*
 * Describes whether a step can be started, with three parts: Gson fills isEnable from startable,
 * reads a nested RequirementEntity, and keeps the next click time as a string. equals and hashCode
 * cover all three fields.
 */
package app.task.model.entity;

import app.util2.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class TaskStepEnableTimeEntity {

    @SerializedName("startable")
    public boolean isEnable;

    @SerializedName("requirement")
    public RequirementEntity requirement;

    /**
     * Left as text; nothing here converts it to a time value.
     */
    @SerializedName("next_click_time")
    public String nextEnableTime;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof TaskStepEnableTimeEntity) {
            final TaskStepEnableTimeEntity that = (TaskStepEnableTimeEntity)other;
            return this.isEnable == that.isEnable &&
                Intrinsics.areEqual(this.requirement, that.requirement) &&
                Intrinsics.areEqual(this.nextEnableTime, that.nextEnableTime);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A true flag counts as 1, so true with requirement and time both null gives (1 * 31 + 0)
        // * 31 + 0 = 961.
        return ((((this.isEnable ? 1 : 0) * 31) +
            (this.requirement != null ? this.requirement.hashCode() : 0)) * 31) +
            (this.nextEnableTime != null ? this.nextEnableTime.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringUtils.appendTwo(StringUtils.newBuilder("TaskStepEnableTimeEntity(isEnable=")
            .append(isEnable)
            .append(", requirement=")
            .append(requirement)
            .append(", nextEnableTime="), nextEnableTime, ")");
    }
}
