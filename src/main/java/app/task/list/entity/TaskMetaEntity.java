/*
 * Gson mapping of the response's "meta" object: three int values, priority, offset and "more",
 * compared by value.
 */
package app.task.list.entity;

import com.google.gson.annotations.SerializedName;

public final class TaskMetaEntity {
    @SerializedName("priority")
    public int priority;
    @SerializedName("offset")
    public int offset;
    /**
     * Kept as the raw int from "more", not a boolean.
     */
    @SerializedName("more")
    public int hasMoreData;

    public TaskMetaEntity() {
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TaskMetaEntity) {
                TaskMetaEntity that = (TaskMetaEntity)other;
                if (this.priority == that.priority && this.offset == that.offset && this.hasMoreData == that.hasMoreData) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // For example, priority 1, offset 20 and more 1 give (1*31 + 20)*31 + 1 = 1582.
        return (this.priority * 31 + this.offset) * 31 + this.hasMoreData;
    }

    public String toString() {
        // Log output shows the label MetaEntity, not the class name.
        return "MetaEntity(priority=" + this.priority + ", offset=" + this.offset + ", hasMoreData=" + this.hasMoreData + ")";
    }
}
