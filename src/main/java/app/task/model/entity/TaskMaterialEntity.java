/*
 * Holds the descriptive material of a task, all read by Gson and compared by value: an icon URL,
 * the outline text kept as summary, a longer description and a list of image URLs.
 */
package app.task.model.entity;

import app.util2.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskMaterialEntity {

    @SerializedName("icon")
    public String iconUrl;

    @SerializedName("outline")
    public String summary;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public List<String> imageUrls;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof TaskMaterialEntity) {
            final TaskMaterialEntity that = (TaskMaterialEntity)other;
            // Intrinsics.areEqual treats two nulls as equal, so a field missing on both sides
            // still matches; the image lists must hold equal strings in the same order.
            return Intrinsics.areEqual(this.iconUrl, that.iconUrl) &&
                Intrinsics.areEqual(this.summary, that.summary) &&
                Intrinsics.areEqual(this.description, that.description) &&
                Intrinsics.areEqual(this.imageUrls, that.imageUrls);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the next multiply by 31, which keeps the hash consistent
        // with the null-tolerant equals above.
        return (((((this.iconUrl != null ? this.iconUrl.hashCode() : 0) * 31) +
            (this.summary != null ? this.summary.hashCode() : 0)) * 31) +
            (this.description != null ? this.description.hashCode() : 0)) * 31 +
            (this.imageUrls != null ? this.imageUrls.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("TaskMaterialEntity(iconUrl=")
            .append(iconUrl)
            .append(", summary=")
            .append(summary)
            .append(", description=")
            .append(description)
            .append(", imageUrls=")
            .append(imageUrls)
            .append(")")
            .toString();
    }
}
