/*
 * Pairs an int type with a nested DataEntity and compares by value, so two requirements match when
 * their types agree and their data objects are equal or both null.
 */
package app.task.model.entity;

import app.util2.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class RequirementEntity {

    @SerializedName("type")
    public int type;

    @SerializedName("data")
    public DataEntity data;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof RequirementEntity) {
            final RequirementEntity that = (RequirementEntity)other;
            return this.type == that.type &&
                Intrinsics.areEqual(this.data, that.data);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null data adds 0, so type 2 with no data hashes to 62.
        return (this.type * 31) +
            (this.data != null ? this.data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("RequirementEntity(type=")
            .append(type)
            .append(", data=")
            .append(data)
            .append(")")
            .toString();
    }
}
