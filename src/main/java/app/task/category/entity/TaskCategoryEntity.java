/*
 * Gson-mapped category record that holds the JSON "id" and "name" values and compares by both.
 */
package app.task.category.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCategoryEntity {

    @SerializedName("id")
    public int categoryId;
    @SerializedName("name")
    public String categoryName;

    /**
     * Gson uses this no-arg constructor and then fills the public fields.
     */
    public TaskCategoryEntity() {
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TaskCategoryEntity) {
                TaskCategoryEntity that = (TaskCategoryEntity) other;
                // Names are compared null-safely, so two categories with the same id and null
                // names are equal.
                if (this.categoryId == that.categoryId && Intrinsics.areEqual(this.categoryName, that.categoryName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = this.categoryId;
        String name = this.categoryName;
        // The hash is id*31 plus the name's hash, and a null name counts as 0; for example, id 2
        // with a null name gives 62.
        result = result * 31 + (name != null ? name.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "TaskCategoryEntity(id=" + this.categoryId + ", name=" + this.categoryName + ")";
    }
}
