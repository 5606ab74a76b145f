/*
 * Holds one task as Gson reads it: scalar fields plus a nested TaskMaterialEntity and an ordered
 * list of TaskStepEntity, with value semantics. Equality and hashing reach into the nested types,
 * so two details objects match only when their material and every step, in list order, also match.
 */
package app.task.model.entity;

import app.util2.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskDetailsEntity {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("points")
    public int points;

    /**
     * The JSON key show_task_index feeds this field and task_index feeds attention; renaming the
     * Java fields leaves parsing unchanged, but changing the annotations changes what is read.
     */
    @SerializedName("show_task_index")
    public int isShowAttention;

    @SerializedName("task_index")
    public int attention;

    @SerializedName("material")
    public TaskMaterialEntity taskMaterial;

    @SerializedName("step")
    public List<TaskStepEntity> steps;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof TaskDetailsEntity) {
            final TaskDetailsEntity that = (TaskDetailsEntity)other;
            return this.id == that.id &&
                Intrinsics.areEqual(this.name, that.name) &&
                this.points == that.points &&
                this.isShowAttention == that.isShowAttention &&
                this.attention == that.attention &&
                Intrinsics.areEqual(this.taskMaterial, that.taskMaterial) &&
                Intrinsics.areEqual(this.steps, that.steps);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the seven fields in declaration order, and int overflow wraps; id 1, points 10 and
        // everything else zero or null gives 896738891.
        return (((((((((Long.hashCode(this.id) * 31) + (this.name != null ? this.name.hashCode() : 0)) * 31) + this.points) * 31) + this.isShowAttention) * 31) + this.attention) * 31 +
            (this.taskMaterial != null ? this.taskMaterial.hashCode() : 0)) * 31 +
            (this.steps != null ? this.steps.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("TaskDetailsEntity(id=")
            .append(id)
            .append(", name=")
            .append(name)
            .append(", points=")
            .append(points)
            .append(", isShowAttention=")
            .append(isShowAttention)
            .append(", attention=")
            .append(attention)
            .append(", taskMaterial=")
            .append(taskMaterial)
            .append(", steps=")
            .append(steps)
            .append(")")
            .toString();
    }
}
