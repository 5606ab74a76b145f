/*
 * Holds one invite points record that Gson fills from the created_at, phone_num and points keys; a
 * key absent from the JSON leaves its field null or 0. equals and hashCode use the same three
 * fields, so equal records hash alike, and toString lists them.
 */
package com.android.gift.ui.points.record.invitepoints.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 邀请积分记录实体
 *
 */
public final class InvitePointsRecordEntity {
    /* 时间 */
    @SerializedName("created_at")
    public String time;

    /* 手机号 */
    @SerializedName("phone_num")
    public String phoneNumber;

    /* 积分 */
    @SerializedName("points")
    public int points;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof InvitePointsRecordEntity)) {
            return false;
        }

        final InvitePointsRecordEntity thisInvitePointsRecordEntity = this;
        final InvitePointsRecordEntity objInvitePointsRecordEntity = (InvitePointsRecordEntity) obj;

        // Intrinsics.areEqual treats two nulls as equal and null against a string as unequal.
        return Intrinsics.areEqual(
                thisInvitePointsRecordEntity.phoneNumber, objInvitePointsRecordEntity.phoneNumber)
                && Intrinsics.areEqual(thisInvitePointsRecordEntity.time, objInvitePointsRecordEntity.time)
                && thisInvitePointsRecordEntity.points == objInvitePointsRecordEntity.points;
    }

    @Override
    public int hashCode() {
        // Null strings count as 0. Example: phoneNumber null, time null and points 5 give 31 * (31
        // * 0 + 0) + 5 = 5.
        int result = phoneNumber != null ? phoneNumber.hashCode() : 0;
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + points;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "InvitePointsRecordEntity(phoneNumber=" + phoneNumber + ", time=" + time + ", points=" + points + ")";
    }
}
