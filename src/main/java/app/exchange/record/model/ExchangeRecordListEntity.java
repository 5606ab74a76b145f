/*
 * Gson-mapped page of exchange records with its meta block. Equality and hashing delegate to
 * ExchangeRecordMeta and to the list, and the list compares its ExchangeRecordEntity elements in
 * order.
 */
package app.exchange.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class ExchangeRecordListEntity {
    @SerializedName("meta")
    public ExchangeRecordMeta meta;
    @SerializedName("data")
    public List<ExchangeRecordEntity> records;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ExchangeRecordListEntity) {
                ExchangeRecordListEntity other = (ExchangeRecordListEntity)o;
                // The lists are equal only when they hold equal records in the same order, as
                // List.equals defines.
                return Objects.equals(meta, other.meta) && Objects.equals(records, other.records);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ExchangeRecordMeta meta = this.meta;
        // A null meta or a null list adds 0, so an entity with both null hashes to 0.
        int result = (meta != null ? meta.hashCode() : 0) * 31;
        List<ExchangeRecordEntity> data = this.records;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ExchangeRecordListEntity(meta=")
                .append(meta)
                .append(", exchangeRecords=")
                .append(records)
                .append(")")
                .toString();
    }
}
