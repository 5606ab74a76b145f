package com.android.gift.ui.points.record.invitepoints;

import com.android.gift.ui.points.record.invitepoints.entity.InvitePointsRecordListEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 邀请积分记录 view
 *
 */
public interface InvitePointsRecordView {
    /**
     * Exactly one of these three methods reports the outcome of a fetch: the parsed entity, a
     * numeric error code, or an exception with its message.
     */
    void getInvitePointsRecordListSuccess(@NotNull InvitePointsRecordListEntity invitePointsRecordListEntity);
    void getInvitePointsRecordListError(int code);
    void getInvitePointsRecordListException(String errorMessage, @NotNull Throwable throwable);
}
