/*
 * Gson-mapped paging block for exchange records. It also carries a points total read from the
 * summary key. equals and hashCode use all three ints, so two metas match only when limit, offset
 * and total are all the same.
 */
package app.exchange.record.model;

import com.google.gson.annotations.SerializedName;

public final class ExchangeRecordMeta {
    @SerializedName("limit")
    public int limit;
    @SerializedName("offset")
    public int offset;
    @SerializedName("summary")
    public int totalPoints;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ExchangeRecordMeta) {
                ExchangeRecordMeta other = (ExchangeRecordMeta)o;
                return this.limit == other.limit && this.offset == other.offset && this.totalPoints == other.totalPoints;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: limit 10, offset 20 and totalPoints 5 give (310 + 20) * 31 + 5 = 10235.
        return (this.limit * 31 + this.offset) * 31 + this.totalPoints;
    }

    @Override
    public String toString() {
        // limit is printed under the label dataCount.
        return new StringBuilder().append("MetaEntity(dataCount=").append(this.limit)
                .append(", offset=")
                .append(this.offset)
                .append(", totalPoints=")
                .append(this.totalPoints)
                .append(")")
                .toString();
    }
}
