/*
 * Row click handler that forwards the clicked view, the row's position and its task to the
 * adapter's item click listener.
 */
package app.task.list.adapter;

import android.view.View;

import app.task.list.entity.TaskEntity;
import app.ui.listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class TaskClickListener implements View.OnClickListener {
    public final TaskListAdapter adapter;
    public final TaskEntity task;
    public final int position;

    public TaskClickListener(TaskListAdapter adapter, TaskEntity task, int position) {
        this.adapter = adapter;
        this.task = task;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, not at bind time, so one set on the adapter after
        // binding still gets clicks; a null listener makes the click do nothing.
        ItemClickListener<TaskEntity> itemClickListener = this.adapter.itemClickListener;
        if (itemClickListener != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // This is the position captured at bind time and is not refreshed if rows shift later.
            int clickedPosition = this.position;
            TaskEntity clickedTask = this.task;
            Intrinsics.checkExpressionValueIsNotNull(clickedTask, "taskEntity");
            itemClickListener.onItemClick(view, clickedPosition, clickedTask);
        }
    }
}
