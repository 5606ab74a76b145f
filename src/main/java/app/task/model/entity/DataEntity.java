/*
 * Holds two second counts that Gson reads from server_current_time and remain, as a value type
 * whose equals, hashCode and toString cover both fields.
 */
package app.task.model.entity;

import app.util2.StringUtils;
import com.google.gson.annotations.SerializedName;

public final class DataEntity {

    @SerializedName("server_current_time")
    public long currentServerTimeSeconds;

    @SerializedName("remain")
    public long remainTimeSeconds;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof DataEntity) {
            final DataEntity that = (DataEntity)other;
            return this.currentServerTimeSeconds == that.currentServerTimeSeconds &&
                this.remainTimeSeconds == that.remainTimeSeconds;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination; e.g. 100 and 5 give 100 * 31 + 5 = 3105, since
        // Long.hashCode of a small non-negative long is the value itself.
        return (Long.hashCode(currentServerTimeSeconds) * 31) + Long.hashCode(remainTimeSeconds);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("DataEntity(currentServerTimeSeconds=")
            .append(currentServerTimeSeconds)
            .append(", remainTimeSeconds=")
            .append(remainTimeSeconds)
            .append(")")
            .toString();
    }
}
