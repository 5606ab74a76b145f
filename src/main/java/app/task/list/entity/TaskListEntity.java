/*
 * Gson mapping of a task-list response, holding the "meta" object and the "data" array of tasks,
 * with value equality over both.
 */
package app.task.list.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskListEntity {
    @SerializedName("meta")
    public TaskMetaEntity meta;
    @SerializedName("data")
    public List<TaskEntity> tasks;

    public TaskListEntity() {
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TaskListEntity) {
                TaskListEntity that = (TaskListEntity)other;
                if (Intrinsics.areEqual(this.meta, that.meta) && Intrinsics.areEqual(this.tasks, that.tasks)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        TaskMetaEntity meta = this.meta;
        // The hash is meta's hash*31 plus the list's hash, with nulls counting as 0; for example,
        // a null meta and an empty list give 0*31 + 1 = 1.
        int result = (meta != null ? meta.hashCode() : 0) * 31;
        List<TaskEntity> tasks = this.tasks;
        return result + (tasks != null ? tasks.hashCode() : 0);
    }

    public String toString() {
        return "TaskListEntity(meta=" + this.meta + ", tasks=" + this.tasks + ")";
    }
}
