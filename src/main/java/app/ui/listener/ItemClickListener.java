/*
 * Generic row-tap callback, typed by the item the list holds.
 */
package app.ui.listener;

import android.view.View;

/**
 * A tap on a list row: the row's view, position and item.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
