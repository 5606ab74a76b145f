/*
 * Holds one step of a task as read by Gson, from its link, report id and status to the app package
 * and timing it involves, with value semantics over all sixteen fields. Public getters with a
 * TaskStep prefix expose thirteen of the fields under other names. The fields taskId, keywords and
 * imageUrls have no getter and are read directly. Several fields are named differently from their
 * JSON keys, so the annotations, not the field names, decide what is parsed.
 */
package app.task.model.entity;

import app.util2.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskStepEntity {

    /**
     * actionLink and reportId stay null when the JSON lacks click_url or click_id, because Gson
     * leaves absent fields at their defaults.
     */
    @SerializedName("click_url")
    public String actionLink;

    @SerializedName("click_id")
    public String reportId;

    @SerializedName("description")
    public String summary;

    /**
     * is_complete arrives as an int, not a boolean, and is exposed through getTaskStepStatus.
     */
    @SerializedName("is_complete")
    public int status;

    /**
     * The step number within the task comes from the key step, separate from the step id held in
     * id.
     */
    @SerializedName("step")
    public int index;

    @SerializedName("points")
    public int points;

    @SerializedName("adid")
    public long taskId;

    /**
     * tips is stored as actionName, while the JSON description goes to summary and images_desp
     * goes to description.
     */
    @SerializedName("tips")
    public String actionName;

    @SerializedName("id")
    public long id;

    @SerializedName("package")
    public String appPackageName;

    /**
     * Given in seconds; 0 when the key is absent.
     */
    @SerializedName("app_experience_duration")
    public int appExperienceDurationSeconds;

    @SerializedName("full_point_confirm_type")
    public int actionType;

    @SerializedName("keywords")
    public String keywords;

    @SerializedName("images")
    public List<String> imageUrls;

    @SerializedName("images_desp")
    public String description;

    /**
     * An int flag rather than a boolean, returned unchanged by getTaskStepOpenMode.
     */
    @SerializedName("open_with_browser")
    public int isOpenActionLinkWithThirdBrowser;

    // The task details screen reads the fields under these names.

    public String getTaskStepActionLink() {
        return actionLink;
    }

    public String getTaskStepReportId() {
        return reportId;
    }

    public String getTaskStepSummary() {
        return summary;
    }

    public int getTaskStepStatus() {
        return status;
    }

    public int getTaskStepIndex() {
        return index;
    }

    public int getTaskStepPoints() {
        return points;
    }

    public String getTaskStepActionName() {
        return actionName;
    }

    /**
     * Returns the step's own id from the key id; the owning task's id is in taskId, which has no
     * getter.
     */
    public long getTaskStepId() {
        return id;
    }

    public String getTaskStepAppPackageName() {
        return appPackageName;
    }

    public int getTaskStepAppExperienceDurationSeconds() {
        return appExperienceDurationSeconds;
    }

    public int getTaskStepActionType() {
        return actionType;
    }

    public String getTaskStepDescription() {
        return description;
    }

    public int getTaskStepOpenMode() {
        return isOpenActionLinkWithThirdBrowser;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof TaskStepEntity) {
            final TaskStepEntity that = (TaskStepEntity)other;
            // Compares all sixteen fields; strings and the image list go through
            // Intrinsics.areEqual, which accepts two nulls as equal.
            return Intrinsics.areEqual(this.actionLink, that.actionLink) &&
                Intrinsics.areEqual(this.reportId, that.reportId) &&
                Intrinsics.areEqual(this.summary, that.summary) &&
                this.status == that.status &&
                this.index == that.index &&
                this.points == that.points &&
                this.taskId == that.taskId &&
                Intrinsics.areEqual(this.actionName, that.actionName) &&
                this.id == that.id &&
                Intrinsics.areEqual(this.appPackageName, that.appPackageName) &&
                this.appExperienceDurationSeconds == that.appExperienceDurationSeconds &&
                this.actionType == that.actionType &&
                Intrinsics.areEqual(this.keywords, that.keywords) &&
                Intrinsics.areEqual(this.imageUrls, that.imageUrls) &&
                Intrinsics.areEqual(this.description, that.description) &&
                this.isOpenActionLinkWithThirdBrowser == that.isOpenActionLinkWithThirdBrowser;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the sixteen fields in declaration order: each null adds 0, each long goes through
        // Long.hashCode, and int overflow wraps.
        return ((((((((((((((((((((((((((((((this.actionLink != null ? this.actionLink.hashCode() : 0) * 31) +
            (this.reportId != null ? this.reportId.hashCode() : 0)) * 31) +
            (this.summary != null ? this.summary.hashCode() : 0)) * 31) +
            this.status) * 31) +
            this.index) * 31) +
            this.points) * 31) +
            Long.hashCode(taskId)) * 31) +
            (this.actionName != null ? this.actionName.hashCode() : 0)) * 31) +
            Long.hashCode(id)) * 31) +
            (this.appPackageName != null ? this.appPackageName.hashCode() : 0)) * 31) +
            this.appExperienceDurationSeconds) * 31) +
            this.actionType) * 31) +
            (this.keywords != null ? this.keywords.hashCode() : 0)) * 31) +
            (this.imageUrls != null ? this.imageUrls.hashCode() : 0)) * 31) +
            (this.description != null ? this.description.hashCode() : 0)) * 31) +
            this.isOpenActionLinkWithThirdBrowser;
    }

    @Override
    public String toString() {
        // The last field and the closing parenthesis are appended by
        // StringUtils.appendIntAndString, so a new field belongs in the builder chain ahead of
        // that call.
        return StringUtils.appendIntAndString(StringUtils.newBuilder("TaskStepEntity(actionLink=")
            .append(actionLink)
            .append(", reportId=")
            .append(reportId)
            .append(", summary=")
            .append(summary)
            .append(", status=")
            .append(status)
            .append(", index=")
            .append(index)
            .append(", points=")
            .append(points)
            .append(", taskId=")
            .append(taskId)
            .append(", actionName=")
            .append(actionName)
            .append(", id=")
            .append(id)
            .append(", appPackageName=")
            .append(appPackageName)
            .append(", appExperienceDurationSeconds=")
            .append(appExperienceDurationSeconds)
            .append(", actionType=")
            .append(actionType)
            .append(", keywords=")
            .append(keywords)
            .append(", imageUrls=")
            .append(imageUrls)
            .append(", description=")
            .append(description)
            .append(", isOpenActionLinkWithThirdBrowser="), isOpenActionLinkWithThirdBrowser, ")");
    }
}
