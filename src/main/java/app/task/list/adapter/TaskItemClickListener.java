/*
 * Click handler that holds a fixed listener, position and task and passes them with the clicked
 * view to onItemClick.
 */
package app.task.list.adapter;

import android.view.View;

import app.task.list.entity.TaskEntity;
import app.ui.listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class TaskItemClickListener implements View.OnClickListener {

    public final ItemClickListener listener;
    public final int position;
    public final TaskEntity task;

    public TaskItemClickListener(ItemClickListener listener, TaskListAdapter.ViewHolder holder, TaskListAdapter adapter,
            int position, TaskEntity task) {
        this.listener = listener;
        this.position = position;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        // The listener is captured at construction and has no null check here, so it must be
        // non-null when a click arrives.
        ItemClickListener itemClickListener = listener;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        int clickedPosition = position;
        TaskEntity clickedTask = task;
        Intrinsics.checkExpressionValueIsNotNull(clickedTask, "taskEntity");
        itemClickListener.onItemClick(view, clickedPosition, clickedTask);
    }
}
