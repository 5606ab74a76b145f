/*
 * Gson-mapped task record in which each public field takes the JSON key from its annotation. The
 * fields cover display data (name, outline, icon, list image, badge values), reward points, the
 * action link, and SDK values (uid, app id, placement id, sdk name, click id). Equality, hash and
 * string form cover all seventeen fields, so two tasks match only when every value is the same,
 * nullable strings included.
 */
package app.task.list.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TaskEntity {
    @SerializedName("type")
    public int taskType;
    /**
     * Read as a long, whereas the category id is an int.
     */
    @SerializedName("id")
    public long taskId;
    @SerializedName("name")
    public String taskName;
    @SerializedName("outline")
    public String summary;
    @SerializedName("points")
    public int points;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("list_image")
    public String imageUrl;
    @SerializedName("apk_size")
    public String apkSize;
    /**
     * Kept as the raw int from "show_angle", not a boolean; equality compares the number itself.
     */
    @SerializedName("show_angle")
    public int isShowBadge;
    @SerializedName("link")
    public String actionLink;
    @SerializedName("angle")
    public String badgeUrl;
    @SerializedName("source")
    public int source;
    @SerializedName("sdk_uid")
    public String sdkUid;
    @SerializedName("app_id")
    public String sdkAppId;
    @SerializedName("placement_id")
    public String sdkPlacementId;
    @SerializedName("sdk_name")
    public String sdkName;
    @SerializedName("click_id")
    public String clickId;

    /**
     * Gson fills the fields after this no-arg construction, and keys missing from the JSON leave
     * their defaults of 0 or null.
     */
    public TaskEntity() {
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TaskEntity) {
                TaskEntity that = (TaskEntity)other;
                // Primitives are compared with ==, and strings through Intrinsics.areEqual, which
                // treats two nulls as equal.
                if (this.taskType == that.taskType && this.taskId == that.taskId && Intrinsics.areEqual(this.taskName, that.taskName) && Intrinsics.areEqual(this.summary, that.summary) && this.points == that.points && Intrinsics.areEqual(this.iconUrl, that.iconUrl) && Intrinsics.areEqual(this.imageUrl, that.imageUrl) && Intrinsics.areEqual(this.apkSize, that.apkSize) && this.isShowBadge == that.isShowBadge && Intrinsics.areEqual(this.actionLink, that.actionLink) && Intrinsics.areEqual(this.badgeUrl, that.badgeUrl) && this.source == that.source && Intrinsics.areEqual(this.sdkUid, that.sdkUid) && Intrinsics.areEqual(this.sdkAppId, that.sdkAppId) && Intrinsics.areEqual(this.sdkPlacementId, that.sdkPlacementId) && Intrinsics.areEqual(this.sdkName, that.sdkName) && Intrinsics.areEqual(this.clickId, that.clickId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits of the id together; for example, type 1 and
        // id 5 give 31 + 5 = 36.
        int result = this.taskType * 31 + Long.hashCode(this.taskId);
        String value = this.taskName;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.summary;
        // The summary hash is added, and the result is multiplied by 31 again before points is
        // added, so the field order stays the same as in equals.
        result = (result * 31 + (value != null ? value.hashCode() : 0)) * 31 + this.points;
        value = this.iconUrl;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.imageUrl;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.apkSize;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        result = result * 31 + this.isShowBadge;
        value = this.actionLink;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.badgeUrl;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        result = result * 31 + this.source;
        value = this.sdkUid;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.sdkAppId;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.sdkPlacementId;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.sdkName;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.clickId;
        // Intermediate products wrap on int overflow, as is usual for hash codes.
        return result * 31 + (value != null ? value.hashCode() : 0);
    }

    public String toString() {
        // The label printed is "summary", not the JSON key "outline".
        return "TaskEntity(type=" + this.taskType + ", id=" + this.taskId + ", name=" + this.taskName + ", summary=" + this.summary + ", points=" + this.points + ", iconUrl=" + this.iconUrl + ", imageUrl=" + this.imageUrl + ", apkSize=" + this.apkSize + ", isShowBadge=" + this.isShowBadge + ", actionLink=" + this.actionLink + ", badgeUrl=" + this.badgeUrl + ", source=" + this.source + ", sdkUid=" + this.sdkUid + ", sdkAppId=" + this.sdkAppId + ", sdkPlacementId=" + this.sdkPlacementId + ", sdkName=" + this.sdkName + ", clickId=" + this.clickId + ")";
    }
}
