/*
 * Inflates the shared history row and fills its four text views. Adapters create one per row and
 * call bind on every bind. bind sets every view, so a recycled row keeps nothing from its previous
 * record.
 */
package com.android.gift.ui.points.record.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cash.moneywallet.R;

/** One row of the points and exchange histories (layout item_points_record). */
public final class RecordRowHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView time;
    public final TextView points;
    public final TextView detail;

    public RecordRowHolder(ViewGroup parent) {
        // The parent supplies only layout params; attaching the view is left to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_points_record, parent, false));
        title = itemView.findViewById(R.id.item_points_record_title);
        time = itemView.findViewById(R.id.item_points_record_time);
        points = itemView.findViewById(R.id.item_points_record_points);
        detail = itemView.findViewById(R.id.item_points_record_detail);
    }

    /** Earned points show as "+n" in blue, spent ones as "-n" in the accent colour; an empty detail hides its line. */
    public void bind(String titleText, String timeText, int pointsValue, boolean earned, String detailText) {
        title.setText(titleText);
        time.setText(timeText);
        // The same earned flag picks both the format string and, below, the colour, so the two
        // always agree.
        points.setText(itemView.getContext().getString(
                earned ? R.string.points_record_earned : R.string.points_record_spent, pointsValue));
        points.setTextColor(ContextCompat.getColor(itemView.getContext(), earned ? R.color.blue : R.color.accent));
        detail.setText(detailText);
        // GONE rather than INVISIBLE, so a row without detail also loses that line's space; null
        // counts as empty here.
        detail.setVisibility(TextUtils.isEmpty(detailText) ? View.GONE : View.VISIBLE);
    }
}
