/*
 * Gson wrapper for the JSON "categories" array. Equality and hash are delegated to the list, so
 * two wrappers match when their lists hold equal categories in the same order.
 */
package app.task.category.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskCategoryListEntity {
    @SerializedName("categories")
    public List<TaskCategoryEntity> categories;

    public TaskCategoryListEntity() {
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TaskCategoryListEntity) {
                TaskCategoryListEntity that = (TaskCategoryListEntity)other;
                if (Intrinsics.areEqual(this.categories, that.categories)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        List<TaskCategoryEntity> categories = this.categories;
        // A null list hashes to 0, while an empty list hashes to 1 under the List contract.
        return categories != null ? categories.hashCode() : 0;
    }

    public String toString() {
        return "TaskCategoryListEntity(categories=" + this.categories + ")";
    }
}
