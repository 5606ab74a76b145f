/*
 * Binds exchange records through the shared RecordRowHolder, with EqualsDiff as the diff callback
 * for submitted lists. Each row's detail line is built from the status and an optional note.
 */
package com.android.gift.ui.points.exchangehistory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import app.exchange.record.model.ExchangeRecordEntity;

import com.android.gift.ui.points.record.adapter.EqualsDiff;
import com.android.gift.ui.points.record.adapter.RecordRowHolder;

/** Exchange rows: the goods, when, the points spent, the status with its reason or arrival note. */
public final class ExchangeRecordListAdapter extends ListAdapter<ExchangeRecordEntity, RecordRowHolder> {

    public ExchangeRecordListAdapter(Context context) {
        super(new EqualsDiff<>());
    }

    @NonNull
    @Override
    public RecordRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordRowHolder holder, int position) {
        ExchangeRecordEntity record = getItem(position);
        // The reason takes precedence; the arrival note is used only when the reason is empty.
        String note = TextUtils.isEmpty(record.reason) ? record.arrivalDescription : record.reason;
        // With no note the detail is the status alone; otherwise status "Done" and note "Sent"
        // give "Done · Sent".
        String detail = TextUtils.isEmpty(note) ? record.statusText : record.statusText + " · " + note;
        // This adapter passes false as the fourth argument, where the invite points adapter passes
        // true.
        holder.bind(record.title, record.createdAt, record.points, false, detail);
    }
}
