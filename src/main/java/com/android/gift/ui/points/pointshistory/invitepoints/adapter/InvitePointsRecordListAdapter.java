/*
 * Binds invite point records through the shared RecordRowHolder with EqualsDiff, using the
 * friend's phone number as the row title, then the time and the points.
 */
package com.android.gift.ui.points.pointshistory.invitepoints.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import com.android.gift.ui.points.record.adapter.EqualsDiff;
import com.android.gift.ui.points.record.adapter.RecordRowHolder;
import com.android.gift.ui.points.record.invitepoints.entity.InvitePointsRecordEntity;

/** Invite points rows: the invited friend, when, the points. */
public final class InvitePointsRecordListAdapter extends ListAdapter<InvitePointsRecordEntity, RecordRowHolder> {

    public InvitePointsRecordListAdapter(Context context) {
        super(new EqualsDiff<>());
    }

    @NonNull
    @Override
    public RecordRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordRowHolder holder, int position) {
        InvitePointsRecordEntity record = getItem(position);
        // There is no status or note for these rows, so null goes in as the detail, and true as
        // the fourth argument where exchange rows pass false.
        holder.bind(record.phoneNumber, record.time, record.points, true, null);
    }
}
