/*
 * Gson-mapped value type for one points exchange record: a status code and text, points, and two
 * explanatory notes. equals and hashCode cover all seven fields and treat two nulls as equal, so
 * records compare by content. ExchangeRecordListEntity relies on this when it compares its lists.
 */
package app.exchange.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class ExchangeRecordEntity {
    @SerializedName("title")
    public String title;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("status")
    public int status;
    @SerializedName("status_text")
    public String statusText;
    @SerializedName("points")
    public int points;
    @SerializedName("reason")
    public String reason;
    @SerializedName("arrival_description")
    public String arrivalDescription;

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is read.
        if (this != o) {
            if (o instanceof ExchangeRecordEntity) {
                ExchangeRecordEntity other = (ExchangeRecordEntity)o;
                // Strings compare through Objects.equals, so null matches only null; ints compare
                // by value.
                return Objects.equals(title, other.title) && Objects.equals(createdAt, other.createdAt) && status == other.status && Objects.equals(statusText, other.statusText) && points == other.points && Objects.equals(arrivalDescription, other.arrivalDescription) && Objects.equals(reason, other.reason);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Fields are folded in the same order that equals checks them, multiplying by 31 between
        // steps; a null string adds 0.
        int result = (title != null ? title.hashCode() : 0) * 31;
        String createdAt = this.createdAt;
        // Example: with all strings null, status 1 and points 0, result is 31 here and 29791 after
        // the next step, and 923521 is returned.
        result = ((result + (createdAt != null ? createdAt.hashCode() : 0)) * 31 + this.status) * 31;
        String statusText = this.statusText;
        result = ((result + (statusText != null ? statusText.hashCode() : 0)) * 31 + this.points) * 31;
        String arrivalDescription = this.arrivalDescription;
        result = (result + (arrivalDescription != null ? arrivalDescription.hashCode() : 0)) * 31;
        String reason = this.reason;
        return result + (reason != null ? reason.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels differ from the field names; for example, createdAt prints as time and reason
        // prints as invalidOrRejectedStatusTips.
        return new StringBuilder().append("ExchangeRecordEntity(title=").append(title)
                .append(", time=")
                .append(createdAt)
                .append(", status=")
                .append(status)
                .append(", statusName=")
                .append(statusText)
                .append(", points=")
                .append(points)
                .append(", pendingStatusTips=")
                .append(arrivalDescription)
                .append(", invalidOrRejectedStatusTips=")
                .append(reason)
                .append(")")
                .toString();
    }
}
