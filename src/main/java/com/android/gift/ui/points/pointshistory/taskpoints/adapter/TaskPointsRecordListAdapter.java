/*
 * Shows a history of earned task points as rows of the shared RecordRowHolder, with rows diffed by
 * record equality through EqualsDiff. Each bind picks one detail line and passes it with the task
 * name, time and points, and every row is shown as earned.
 */
package com.android.gift.ui.points.pointshistory.taskpoints.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import com.android.gift.ui.points.record.adapter.EqualsDiff;
import com.android.gift.ui.points.record.adapter.RecordRowHolder;
import com.android.gift.ui.points.record.taskpoints.entity.TaskPointsRecordEntity;
import com.cash.moneywallet.R;

/** Task points rows: the task, when, the points, the step (when known) or why it was rejected. */
public final class TaskPointsRecordListAdapter extends ListAdapter<TaskPointsRecordEntity, RecordRowHolder> {
    private final Context context;

    public TaskPointsRecordListAdapter(Context context) {
        super(new EqualsDiff<>());
        this.context = context;
    }

    @NonNull
    @Override
    public RecordRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordRowHolder holder, int position) {
        TaskPointsRecordEntity record = getItem(position);
        String detail = record.rejectedTips;
        // Rejection text wins. Without it, a known step count such as index 2 of total 3 is
        // formatted into points_record_step. With neither, the detail stays empty, so the holder
        // hides that line.
        if (TextUtils.isEmpty(detail) && record.taskStepTotalCount > 0) {
            detail = context.getString(R.string.points_record_step, record.taskStepIndex, record.taskStepTotalCount);
        }
        holder.bind(record.taskName, record.time, record.points, true, detail);
    }
}
