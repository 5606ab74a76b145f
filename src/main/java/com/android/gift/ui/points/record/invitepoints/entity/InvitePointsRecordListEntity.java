/*
 * Holds one page of invite points records as Gson reads it from the data and meta keys. Equality
 * and hash use meta and the record list; list equality is order-sensitive and relies on
 * InvitePointsRecordEntity.equals for each element.
 */
package com.android.gift.ui.points.record.invitepoints.entity;

import app.exchange.record.model.ExchangeRecordMeta;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 邀请积分记录列表实体
 *
 */
public final class InvitePointsRecordListEntity {
    /* 记录列表 */
    @SerializedName("data")
    public List<InvitePointsRecordEntity> records;

    /* meta_info */
    @SerializedName("meta")
    public ExchangeRecordMeta meta;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof InvitePointsRecordListEntity)) {
            return false;
        }

        final InvitePointsRecordListEntity thisInvitePointsRecordListEntity = this;
        final InvitePointsRecordListEntity objInvitePointsRecordListEntity = (InvitePointsRecordListEntity) obj;

        return Intrinsics.areEqual(thisInvitePointsRecordListEntity.meta, objInvitePointsRecordListEntity.meta)
                && Intrinsics.areEqual(thisInvitePointsRecordListEntity.records,
                        objInvitePointsRecordListEntity.records);
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0 but an empty list to 1. With meta null, an empty page gives 31 *
        // 0 + 1 = 1 and a page without the data key gives 0; equals also tells those two apart.
        int result = meta != null ? meta.hashCode() : 0;
        result = 31 * result + (records != null ? records.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "InvitePointsRecordListEntity(meta=" + meta + ", records=" + records + ")";
    }
}
