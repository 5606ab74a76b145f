/*
 * Supplies ListAdapter's diff for the record lists, answering both questions with the items' own
 * equals.
 */
package com.android.gift.ui.points.record.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/** The record lists' diff: a row is the same, and unchanged, when its record is equal. */
public final class EqualsDiff<T> extends DiffUtil.ItemCallback<T> {
    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // Because one test serves both questions, an edited record shows as a removed row plus an
        // inserted one, never as an in-place change.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return oldItem.equals(newItem);
    }
}
